/*
 * Defines request codes for the activity-result calls that web page features start (camera, album,
 * crop, audio, scan, file chooser, video recording, permission), so the result handler can tell
 * which action returned.
 */
package meta.uemapp.training.appcode;

public class AtivityResultCode {
    /**
     * 拍照
     */
    public static final int WEBVIEW_OPEN_CAMERA = 21010;
        /**
         * 拍照裁剪
         */
        public static final int WEBVIEW_OPEN_CAMERACROP = 21020;
    /**
     * 选择相册
     */
    public static final int WEBVIEW_OPEN_ALBUM = 21030;
        /**
         * 选择相册裁剪
         */
        public static final int WEBVIEW_OPEN_ALBUMCROP = 21040;

        /**
         * 裁剪图片
         */
        public static final int WEBVIEW_CROP_PHOTO = 21050;

    /**
     *录制音频
     */
    public static final int WEBVIEW_OPEN_AUDIO = 21060;

    /**
     *扫码
     */
    public static final int WEBVIEW_OPEN_SCAN = 21070;
    /**
     * 选择相册多选
     */
    public static final int WEBVIEW_OPEN_ALBUM_MUL = 21080;
    /**
     * <input type="file" FileChooser
     */
    public static final int WEBVIEW_FILE_CHOOSER = 21090;
        /**
         * These two sit between 21090 and 21100, outside the step of ten used by the other codes,
         * so they never clash with them.
         */
        public static final int WEBVIEW_FILE_CHOOSER_1 = 21091;
        public static final int WEBVIEW_FILE_CHOOSER_2 = 21092;

        /**
         * 阿里云录制视频
         */
    public static final int WEBVIEW_VIDEO_RECORD_ALI = 21100;

    /**
     * WEBVIEW_OPEN_FILE 录音，单文件选择
     */
    public static final int WEBVIEW_OPEN_FILE = 21110 ;
        /**
         * 请求权限
         */
    public static final int WEBVIEW_REQ_PERMISSION = 21120 ;


}
