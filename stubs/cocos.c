/* Stand-in for the Cocos engine's native library libcocos.so: empty, so that it loads. */
