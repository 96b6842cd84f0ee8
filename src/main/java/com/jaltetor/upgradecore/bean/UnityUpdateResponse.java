/*
 * Carries one update-check result as a Serializable value object: where to download the full
 * package and how to verify it, an optional diff package with the checksum of the merged result,
 * notice settings, the time of the next request, a test id, and the two flags isFromManualCheck
 * and isTagApkReady. Each field has its own plain getter and setter with no validation or
 * conversion. toString prints every instance field for logging.
 */
package com.jaltetor.upgradecore.bean;

import java.io.Serializable;

public class UnityUpdateResponse implements Serializable {
    private String appkey;
    private String channel;
    private String downurl;//下载地址
    private String packname;//包名
    private String filename;
    /**
     * Kept as a String, unlike diff_filesize which is a long, so any size arithmetic must parse it
     * first and handle a null or non-numeric value at that point.
     */
    private String filesize;//文件大小
    private String md5;//文件MD5
    private String version;
    private String user_version;
    private String updatelog;
    /**
     * This stays null until setUpdatetype is called, so compare it as
     * UPDATE_TYPE_AREA_UPDATE.equals(updatetype) rather than the other way round.
     */
    private String updatetype;//更新类型
    /**
     * A String rather than a boolean, so callers test its text; it is null until set.
     */
    private String need_update;//是否需要更新
    /**
     * Starts at -1 rather than 0 like the other numeric fields, so a response that never had this
     * set reads back as -1.
     */
    private int update_level = -1;

    private int notice_type;
    private String notice_num;

    private boolean isFromManualCheck;    // false是指启动app时检查触发   true是指用户手动检查触发
    private String diff_downurl;  //差分包下载地址
    private String diff_file_md5; //差分包文件校验值
    private String diff_check_merge_md5; //差分合并的apk校验值
    private String diff_filename;  //差分包的文件名称
    private long diff_filesize;   //差分包的文件大小
    private String diff_network_type;
    private float diff_g_ceil;
    private long next_time;          //再次请求的时间
    /**
     * Fixed by hand so serialized instances still read back after fields are added or removed;
     * changing this number makes previously serialized objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 123456L;
    private boolean isTagApkReady = false;
    private String test_id;//测试id

    public static final String UPDATE_TYPE_AREA_UPDATE = "area-update";

    public boolean isTagApkReady() {
        return isTagApkReady;
    }

    /**
     * With the is-prefixed field, this accessor pair gives JavaBeans tools the property name
     * tagApkReady while the field itself is isTagApkReady; the same split applies to
     * isFromManualCheck and setFromManualCheck.
     */
    public void setTagApkReady(boolean tagApkReady) {
        isTagApkReady = tagApkReady;
    }

    public long getNext_time() {
        return next_time;
    }

    public void setNext_time(long next_time) {
        this.next_time = next_time;
    }

    public String getDiff_check_merge_md5() {
        return diff_check_merge_md5;
    }

    public void setDiff_check_merge_md5(String diff_check_merge_md5) {
        this.diff_check_merge_md5 = diff_check_merge_md5;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public String getNotice_num() {
        return notice_num;
    }

    public void setNotice_num(String notice_num) {
        this.notice_num = notice_num;
    }

    public boolean isFromManualCheck() {
        return isFromManualCheck;
    }

    public void setFromManualCheck(boolean fromManualCheck) {
        isFromManualCheck = fromManualCheck;
    }

    public int getUpdate_level() {
        return update_level;
    }

    public void setUpdate_level(int update_level) {
        this.update_level = update_level;
    }

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUser_version() {
        return user_version;
    }

    public void setUser_version(String user_version) {
        this.user_version = user_version;
    }

    public String getUpdatelog() {
        return updatelog;
    }

    public void setUpdatelog(String updatelog) {
        this.updatelog = updatelog;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }

    public String getNeed_update() {
        return need_update;
    }

    public void setNeed_update(String need_update) {
        this.need_update = need_update;
    }

    public String getDiff_downurl() {
        return diff_downurl;
    }

    public void setDiff_downurl(String diff_downurl) {
        this.diff_downurl = diff_downurl;
    }

    public String getDiff_file_md5() {
        return diff_file_md5;
    }

    public void setDiff_file_md5(String diff_file_md5) {
        this.diff_file_md5 = diff_file_md5;
    }

    public String getDiff_filename() {
        return diff_filename;
    }

    public void setDiff_filename(String diff_filename) {
        this.diff_filename = diff_filename;
    }

    public long getDiff_filesize() {
        return diff_filesize;
    }

    public void setDiff_filesize(long diff_filesize) {
        this.diff_filesize = diff_filesize;
    }

    public String getDiff_network_type() {
        return diff_network_type;
    }

    public void setDiff_network_type(String diff_network_type) {
        this.diff_network_type = diff_network_type;
    }

    public float getDiff_g_ceil() {
        return diff_g_ceil;
    }

    public void setDiff_g_ceil(float diff_g_ceil) {
        this.diff_g_ceil = diff_g_ceil;
    }

    /**
     * Static accessor for the fixed version id; it reads nothing from an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns the same String constant as UPDATE_TYPE_AREA_UPDATE, so either form works in an
     * equals check.
     */
    public static String getUpdateTypeAreaUpdate() {
        return UPDATE_TYPE_AREA_UPDATE;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, so null fields print as the word null; string fields are
        // wrapped in single quotes except test_id, which is printed bare, and the two static
        // constants are left out.
        return "UnityUpdateResponse{" +
                "appkey='" + appkey + '\'' +
                ", channel='" + channel + '\'' +
                ", downurl='" + downurl + '\'' +
                ", packname='" + packname + '\'' +
                ", filename='" + filename + '\'' +
                ", filesize='" + filesize + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", user_version='" + user_version + '\'' +
                ", updatelog='" + updatelog + '\'' +
                ", updatetype='" + updatetype + '\'' +
                ", need_update='" + need_update + '\'' +
                ", update_level=" + update_level +
                ", notice_type=" + notice_type +
                ", notice_num='" + notice_num + '\'' +
                ", isFromManualCheck=" + isFromManualCheck +
                ", diff_downurl='" + diff_downurl + '\'' +
                ", diff_file_md5='" + diff_file_md5 + '\'' +
                ", diff_check_merge_md5='" + diff_check_merge_md5 + '\'' +
                ", diff_filename='" + diff_filename + '\'' +
                ", diff_filesize=" + diff_filesize +
                ", diff_network_type='" + diff_network_type + '\'' +
                ", diff_g_ceil=" + diff_g_ceil +
                ", next_time=" + next_time +
                ", isTagApkReady=" + isTagApkReady +
                ", test_id=" + test_id +
                '}';
    }
}
