/*
 * Read-only holder for one goods item. The class has no setters and no constructor with arguments,
 * so string fields stay null and int fields stay 0 unless they are written directly.
 */
package com.ixraro.cyisdk.pay.entiy;

/**
 * 商品信息，字段名与服务端返回的一致
 */
public class GoodsEntity {
    private String goods_id;
    private int goods_register_id;
    private String goods_name;
    private String goods_describe;
    /**
     * Price and number are kept as strings, so any arithmetic needs a parse first, and a malformed
     * value only fails at that point.
     */
    private String goods_price;
    private String goods_number;
    private int type;

    public String getGoods_id() {
        return goods_id;
    }

    public int getGoods_register_id() {
        return goods_register_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Lists every field, so it can be logged to show the whole entry the server sent.
        return "GoodsEntity [goods_id=" + goods_id + ", goods_register_id=" + goods_register_id
                + ", goods_name=" + goods_name + ", goods_describe=" + goods_describe
                + ", goods_price=" + goods_price + ", goods_number=" + goods_number + ", type=" + type + "]";
    }
}
