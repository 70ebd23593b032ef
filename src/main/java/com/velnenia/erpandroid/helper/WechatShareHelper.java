/*
 * Sends images, videos, files and mini-program cards to WeChat through its open SDK, and hands
 * several local images to WeChat's share screen by intent. The static wxApi and wxScene are
 * shared: shareVideo and shareFile create wxApi, while the image download path and
 * shareMiniProgram expect it to be set already. A single remote image goes through storage
 * permission, then download, then send, and each step starts from the callback of the one before.
 */
package com.velnenia.erpandroid.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.ui.ToastActivity;
import app.image.AppUtil;
import app.image.BitmapUtils;
import app.image.FileUtil;
import app.image.ImageDownloader;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnenia.androidcommon.interfaces.onStoragePermissionCheck;
import com.velnenia.erpandroid.R;
import com.velnenia.erpandroid.yaoqiandroidApp;

import java.util.ArrayList;

public class WechatShareHelper {
	public static IWXAPI wxApi;
	/**
	 * Scene for image, video and file shares. It is not assigned in this class, so it stays 0
	 * unless set from outside.
	 */
	static int wxScene;
	/**
	 * Carries the activity, the image URL and the content-Uri choice from the permission step into
	 * the download and send steps.
	 */
	static final class ShareImagePermissionCallback implements onStoragePermissionCheck{
		final ToastActivity activity;
		final String path;
		final boolean needsUriPermission;

		ShareImagePermissionCallback(ToastActivity toastActivity, String imageUrl, boolean useContentUri){
			activity = toastActivity;
			path = imageUrl;
			needsUriPermission = useContentUri;
		}
		@Override
		public void onSuccess() {
			ImageDownloader downloader = ImageDownloader.getInstance(activity);
			// Downloads into Download/Northwind and shares the result from
			// ShareImageDownloadCallback.
			downloader.download(activity, path, "Download/Northwind", new ShareImageDownloadCallback(this));
		}

		class ShareImageDownloadCallback implements ImageDownloader.DownloadCallback{
			final ShareImagePermissionCallback outer;
			ShareImageDownloadCallback(ShareImagePermissionCallback shareImagePermissionCallback){
				outer = shareImagePermissionCallback;
			}
			@Override
			public void onFailure() {
				// Failure and progress are only logged; nothing is shown to the user.
				Log.i("注意", "下载失败");
			}

			@Override
			public void onProgress(int progress) {
				Log.i("注意", progress + "%");
			}

			@Override
			public void onSuccess(String[] filePaths, String[] fileUrls) {
				// Only the first downloaded file is shared.
				String filePath = filePaths[0];
				Log.i("注意", "下载成功");
				WXImageObject imageObject = new WXImageObject();
				// From API 24 a raw file path cannot be handed to another app. A content Uri is
				// built instead, and the WeChat package is granted read access to it.
				if (outer.needsUriPermission) {
					Uri uri = FileUtil.getUriForFile(outer.activity, filePath);
					yaoqiandroidApp.getAppContext().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					imageObject.setImagePath(uri.toString());
				} else {
					imageObject.setImagePath(filePath);
				}
				WXMediaMessage message = new WXMediaMessage();
				message.mediaObject = imageObject;

				// The full decode is stretched to 150x150 without keeping its aspect ratio, then
				// recycled right away unless it already was the thumbnail.
				Bitmap bmp = BitmapFactory.decodeFile(filePath);
				Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				if (bitmap != bmp) bmp.recycle();
				message.thumbData = BitmapUtils.bitmapToBytes(bitmap, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Ids are a type prefix plus the millisecond clock, as built by
				// createTransactionId.
				req.transaction = createTransactionId("img");
				req.message = message;
				req.scene = wxScene;
				wxApi.sendReq(req);
			}
		}
	}

	/**
	 * Shares a remote video URL. A thumbnail URL is fetched with downloadBitmap, which returns the
	 * bitmap directly, and is then center-cropped to 150x150. With no URL, the raw bytes of the
	 * ele_icon drawable are used.
	 */
	public static void shareVideo(Context context, String videoUrl, String thumbFile, String shareTitle) {
		// Rebuilt on each call, replacing any earlier instance; false turns off the SDK's
		// signature check.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = videoUrl;
		WXMediaMessage message = new WXMediaMessage(video);
		if(!TextUtils.isEmpty(thumbFile)) {
			Bitmap bmp = ImageDownloader.downloadBitmap(thumbFile);
			Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(bmp, 150, 150);
			// The source is recycled unless extractThumbnail returned the same object.
			if (thumbBmp != bmp) bmp.recycle();
			message.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, true);
		}else{
			message.thumbData = BitmapUtils.streamToBytes(context.getResources().openRawResource(R.drawable.ele_icon));
		}
		message.title = shareTitle;
		message.description = "";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("video");
		req.message = message;
		req.scene = wxScene;
		wxApi.sendReq(req);
	}

	/**
	 * Bypasses the SDK: the Uris go by ACTION_SEND_MULTIPLE to WeChat's ShareImgUI activity,
	 * wrapped in a chooser. An empty array still starts it with an empty list.
	 */
	public static void shareImages(Context context, Uri[] uris) {
		Resources resource = AppUtil.getAppResources(context);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity; the chooser that is
		// started gets it too.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ArrayList<Uri> arrayList = new ArrayList<>();
		// putParcelableArrayListExtra needs an ArrayList, so the array is copied.
		for (Uri uri : uris) {
			arrayList.add(uri);
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
		intent.setType("image/*");
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
		context.startActivity(Intent.createChooser(intent, resource.getString(R.string.share_photo)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Content Uris are used from API 24 on. The share itself happens later, in the permission,
	 * download and send callbacks.
	 */
	public static void shareImageWithPermission(ToastActivity toastActivity, String imageUrl){
		boolean needsUriPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
		PermissionHelper.requestStoragePermission(toastActivity, new ShareImagePermissionCallback(toastActivity, imageUrl ,needsUriPermission));
	}

	/**
	 * A null type gives the bare millisecond count. Two calls with the same type in the same
	 * millisecond get the same id.
	 */
	static String createTransactionId(String type) {
		if (type == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return type + System.currentTimeMillis();
	}

	/**
	 * Shares a local file with the given title and no thumbnail. From API 24, as in the image
	 * share, a content Uri readable by the WeChat package replaces the path.
	 */
	static public void shareFile(Context context, String filePath, String title) {
		boolean needsUriPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

		WXFileObject fileObject = new WXFileObject();

		if (needsUriPermission) {
			Uri uri = FileUtil.getUriForFile(context, filePath);
			yaoqiandroidApp.getAppContext().grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			fileObject.setFilePath(uri.toString());
		} else {
			fileObject.setFilePath(filePath);
		}
		WXMediaMessage message = new WXMediaMessage();

		message.mediaObject = fileObject;
		message.title = title;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("file");
		req.message = message;
		req.scene = wxScene;
		wxApi.sendReq(req);
	}

	/**
	 * Always sends to a chat session rather than to wxScene. It does not create wxApi, so it
	 * relies on an earlier shareVideo or shareFile call or on outside setup. The thumbnail is
	 * handled as in shareVideo.
	 */
	public static void shareMiniProgram(Context context, String path, String title, String thumb) {
		WXMiniProgramObject mpObj = new WXMiniProgramObject();
		mpObj.webpageUrl = "http://www.northwind.example";
		mpObj.userName = "YOUR_MINIPROGRAM_ID";
		mpObj.path = path;
		WXMediaMessage mediaMsg = new WXMediaMessage(mpObj);
		mediaMsg.title = title;
		mediaMsg.description = "小程序消息Desc";
		if(!TextUtils.isEmpty(thumb)) {
			Bitmap bmp = ImageDownloader.downloadBitmap(thumb);
			Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(bmp, 150, 150);
			if (thumbBmp != bmp) bmp.recycle();
			mediaMsg.thumbData = BitmapUtils.bitmapToBytes(thumbBmp, true);
		}else{
			mediaMsg.thumbData = BitmapUtils.streamToBytes(context.getResources().openRawResource(R.drawable.ele_icon)); // 设置缩略图
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransactionId("miniProgram");
		req.message = mediaMsg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

}
