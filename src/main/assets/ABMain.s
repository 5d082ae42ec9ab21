PLACEHOLDER ASSET BUNDLE
This file stands in for ABMain.s, the game's main Unity asset bundle.
The real bundle holds the game's scenes, models and textures and is many megabytes in size.
This placeholder only lets the Android side copy the file out of the APK assets, compute its MD5
and compare it with ABMainMD5.txt, exactly as it does with the real bundle.
It contains no game data.
