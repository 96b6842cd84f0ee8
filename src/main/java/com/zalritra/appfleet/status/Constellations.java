package com.zalritra.appfleet.status;

/**
 * The twelve signs in carousel order (Aries first); the keys are what UserBean.constellation,
 * ConstellationUtils and the fortune data use.
 */
public final class Constellations {
    /**
     * Index i is the same sign in both arrays. ConstellationUtils turns dates into keys by index
     * through SIGN_OFFSET, so keep this order.
     */
    public static final String[] CONSTELLATION_KEYS = {
            "aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
    public static final String[] DISPLAY_NAMES = {
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    private Constellations() {
    }
}
