package meta.uemapp.gfy.push;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * Description : 魅族 MPS 推送 receiver<br>
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver {

}
