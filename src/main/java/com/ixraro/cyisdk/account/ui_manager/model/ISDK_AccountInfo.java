package com.ixraro.cyisdk.account.ui_manager.model;

import com.ixraro.cyisdk.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号信息实体类
 * 
 */
public class ISDK_AccountInfo {

	/**
	 * IXRARO ID
	 */
	private String cyId;
	
	/**
	 * IXRARO sid
	 */
	private String cySid;

	/**
	 * email绑定
	 */
	private boolean isBindEmail;
	/**
	 * 绑定的邮箱名称
	 */
	private String emailName;

	/**
	 * facebook绑定
	 */
	private boolean isBindFb;
	/**
	 * 绑定的facebook名称
	 */
	private String fbName;

	/**
	 * 绑定的facebook ID
	 */
	private String fbId;

	public String getCyId() {
		// A missing cyid reads as "", so log calls never receive null. toString still prints the
		// raw field.
		if(cyId == null){
			return "";
		}
		return cyId;
	}

	public void setCyId(String cyId) {
		this.cyId = cyId;
	}

	public String getCySid() {
		return cySid;
	}

	public void setCySid(String cySid) {
		this.cySid = cySid;
	}
	
	public boolean isBindEmail() {
		return isBindEmail;
	}

	public void setBindEmail(boolean isBindEmail) {
		this.isBindEmail = isBindEmail;
	}

	public String getEmailName() {
		return emailName;
	}

	public void setEmailName(String emailName) {
		// Empty values and the literal text "null" count as no email. A valid name sets
		// isBindEmail to true, but an empty one never clears a flag set earlier.
		if (!StringUtils.isEmpty(emailName) && !emailName.equals("null")){
			this.emailName = emailName;
			isBindEmail = true;
		}else{
			this.emailName = null;
		}
	}

	public boolean isBindFb() {
		return isBindFb;
	}

	public void setBindFb(boolean isBindFb) {
		this.isBindFb = isBindFb;
	}

	public String getFbName() {
		return fbName;
	}

	public void setFbName(String fbName) {
		// The same rule as setEmailName applies. A name raises isBindFb, and an absent name leaves
		// the flag unchanged.
		if (!StringUtils.isEmpty(fbName) && !fbName.equals("null")){
			this.fbName = fbName;
			isBindFb = true;
		}else{
			this.fbName = null;
		}
	}

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		if (!StringUtils.isEmpty(fbId) && !fbId.equals("null")){
			this.fbId = fbId;
		}else{
			this.fbId = null;
		}
	}

	@Override
	public String toString(){
		return "ISDK_AccountInfo [cyId=" + cyId + ", cySid=" + cySid
				+ ", isBindEmail=" + isBindEmail + ", emailName=" + emailName + ", isBindFb=" + isBindFb
				+ ", fbName=" + fbName + ", fbId=" + fbId + "]";
	}

	public static ISDK_AccountInfo getAccountInfo(String info){
		ISDK_AccountInfo accountInfo = new ISDK_AccountInfo();
		try {
			// "email" and "nick" may hold the bound name, which the setters below turn into the flag.
			// Any missing key stops parsing at that point. Fields set before it keep their values,
			// and later ones stay at their defaults.
			JSONObject object = new JSONObject(info);
			//CYID
			accountInfo.setCyId(object.getString("cyid"));
			//CYSID
			accountInfo.setCySid(object.getString("cysid"));
			//是否绑定邮箱
			accountInfo.setBindEmail(object.optBoolean("email"));
			//绑定的邮箱名称
			accountInfo.setEmailName(object.getString("email"));

			//是否绑定FB
			accountInfo.setBindFb(object.optBoolean("nick"));

			//绑定的FB名称
			accountInfo.setFbName(object.getString("nick"));

			//绑定的FB ID
			accountInfo.setFbId(object.getString("fb_oid"));

		} catch (JSONException e) {
			// The error is only printed. The caller always gets an object back, possibly partly
			// filled.
			e.printStackTrace();
		}
		return accountInfo;
	}
}
