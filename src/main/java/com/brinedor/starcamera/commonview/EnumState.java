package com.brinedor.starcamera.commonview;

public class EnumState {
    public enum ShareState {
        WECHAT, MOMENT, QQ, SINA, INSTAGRAM, FACEBOOK, TWITTER, LINE, MORE;

        /** Never null: a missing or unknown name gives MORE, which has no share icon. */
        public static ShareState toEnum(String name) {
            for (ShareState state : values()) {
                if (state.toString().equals(name)) {
                    return state;
                }
            }
            return MORE;
        }
    }
}
