/*
 * Builds the TTVideoOption passed to mediation ads, with one mute flag applied to the overall
 * video setting and to the GDT autoplay and detail-page playback. Each call creates new GDT and
 * Baidu option objects with fixed durations, policies and a Wi-Fi-only caching rule, then nests
 * them into the returned option.
 */
package ad.sdk.init;

import com.bytedance.msdk.api.BaiduExtraOptions;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTVideoOption;

public class VideoOptionFactory {

    public static TTVideoOption createVideoOption(boolean isMuted){
        GDTExtraOption gdtExtraOption1 = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(isMuted)//广点通激励视频是否静音播放
                .setGDTDetailPageMuted(isMuted)//广点通激励视频详情页是否静音播放
                .setGDTEnableDetailPage(true)//广点通激励视频是否可以点击进入详情页
                .setGDTEnableUserControl(false)//是否使用用户自己控制下载弹窗
                .setGDTMaxVideoDuration(15)//广点通激励视频设置播放的最大时长
                .setGDTMinVideoDuration(5)//广点通激励视频设置播放的最小时长
                .setAutoPlayPolicy(0)
                .build();


        // The Baidu options carry their own setGDTExtraOption value, an integer here, separate
        // from the GDTExtraOption object built above.
        BaiduExtraOptions baiduExtraOptions = new BaiduExtraOptions
                .Builder()
                .setGDTExtraOption(2)
                .setCacheVideoOnlyWifi(true)//是否仅在wifi情况下加载视频/音频
                .build();

        return new TTVideoOption.Builder()
                .setMuted(isMuted)//视频默认是否静音
                .setAdmobAppVolume(1.f)//admob应用音量
                .setGDTExtraOption(gdtExtraOption1) //广点通扩展参数
                .setBaiduExtraOption(baiduExtraOptions)
                .build();
    }
}
