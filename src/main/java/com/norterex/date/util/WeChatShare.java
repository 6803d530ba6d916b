/*
 * Shares a web page to WeChat through the WeChat SDK, either to a chat or to the timeline.
 * shareWebpage fills nulls with empty strings, creates and registers the static API handle, stops
 * with a toast if WeChat is not installed, and then calls sendWebpage. sendWebpage sends through
 * that handle, so it depends on shareWebpage running first. shareApp is a preset invitation built
 * on shareWebpage.
 */
package com.norterex.date.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norterex.date.AppConfig;
import com.norterex.date.MyApplication;
import com.norterex.date.R;

import java.io.File;

/**
 * 统一微信分享接口
 */
public class WeChatShare {
    /**
     * Replaced on every shareWebpage call and read by sendWebpage.
     */
    private static IWXAPI wxApi;

    /**
     * 分享网页链接<br>
     * 
     * @param context
     * @param title
     * @param description
     * @param webpageUrl
     * @param picUrl
     * @param scene
     *            0 发送到会话，其他发送到朋友圈
     */
    public static void shareWebpage(Context context, String title, String description, String webpageUrl, String picUrl,
            final int scene) {
        if (context == null) {
            return;
        }

        if (title == null) {
            title = "";
        }

        if (webpageUrl == null) {
            webpageUrl = "";
        }

        if (description == null) {
            description = "";
        }

        if (picUrl == null) {
            picUrl = "";
        }

        wxApi = WXAPIFactory.createWXAPI(context, AppConfig.getWeChatAppId());
        // The handle is registered with the app id from AppConfig before any request is sent.
        wxApi.registerApp(AppConfig.getWeChatAppId());

        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端");

            return;
        }

        sendWebpage(context, title, description, webpageUrl, picUrl, scene);
    }

    private static void sendWebpage(Context context, String title, String description, String webpageUrl, String picUrl, int scene) {
        // 封装需要分享的内容
        WXWebpageObject webpage = new WXWebpageObject();
        // 设置网页地址
        webpage.webpageUrl = webpageUrl;
        // 新建消息
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The thumbnail is decoded from the image loader's file for picUrl. When there is no such
        // file or that decode yields null, a bundled drawable is used instead.
        File picFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(picUrl);
        Bitmap bmp_testpic = picFile != null ? BitmapFactory.decodeFile(picFile.getPath()) : null;
        if (bmp_testpic == null) {
            bmp_testpic = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_thumb);
        }
        // 设置消息缩略图
        msg.setThumbImage(bmp_testpic);
        // The bitmap is recycled right after it is handed to the message, so it must not be used
        // after this line.
        bmp_testpic.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());

        req.message = msg;
        // 0 发送到会话，否则发送到朋友圈
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // 调用sendReq()方法向微信发送消息
        wxApi.sendReq(req);
    }

    /**
     * Builds the invitation title from the current user's nickname. The null picture URL becomes
     * "" in shareWebpage, so the thumbnail falls back to the bundled image.
     */
    public static void shareApp(Activity act, int scene) {
        WeChatShare.shareWebpage(act, MyApplication.getInstance().getAccount().userNick + "邀请你一起使用拇指时间", "一款可以与朋友、同事、家人一起使用的日历，让任务安排、事件组织更简单。",
                "http://www.app.example/download.htm", null, scene);
    }
}
