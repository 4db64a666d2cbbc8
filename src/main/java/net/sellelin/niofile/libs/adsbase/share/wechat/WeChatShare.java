/*
 * Shares text, web pages and images through the WeChat SDK. Every SDK class is reached by
 * reflection, so this code builds and runs without those classes present. Each public share method
 * builds a media object, sets its field by name and checks it with the object's own checkArgs. It
 * then hands the object to sendMessage, which wraps it in a media message and a send request,
 * sends it and records the caller's userData under the transaction key in ObjectCache. Reflection
 * errors are swallowed, but an IllegalArgumentException from a rejected checkArgs is not caught
 * and reaches the caller.
 */
package net.sellelin.niofile.libs.adsbase.share.wechat;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import net.sellelin.niofile.libs.core.util.AppUtils;
import net.sellelin.niofile.libs.adsbase.share.ObjectCache;
import net.sellelin.niofile.libs.util.app.AppIdProvider;

public class WeChatShare {
    private static boolean registered = false;
    /**
     * Filled lazily by getApiClass; it stays null while the interface class cannot be loaded, so
     * every later call tries Class.forName again.
     */
    private static Class apiClass = null;

    private static Object createApi(Context context, String appId) {
        return createApiWithFlag(context, appId, true);
    }

    /**
     * createWXAPI is static, so the class object passed to invoke as the receiver is ignored. Any
     * failure, including the SDK being absent, yields null instead of an exception.
     */
    private static Object createApiWithFlag(Context context, String appId, boolean checkSignature) {
        try {
            Class cls = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory");
            return cls.getDeclaredMethod("createWXAPI", new Class[]{Context.class, String.class, Boolean.TYPE}).invoke(cls, new Object[]{context, appId, Boolean.valueOf(checkSignature)});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the cached interface class, or null when it cannot be loaded; a caller that then
     * calls getMethod on it gets a NullPointerException, which isApiSupported catches.
     */
    private static Class getApiClass() {
        if (apiClass == null) {
            try {
                apiClass = Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            } catch (Exception e) {
            }
        }
        return apiClass;
    }

    /**
     * Checks only that the package is installed, not its API level; isApiSupported covers that.
     */
    public static boolean isWeChatInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * Reads getWXAppSupportAPI from a new API instance, turns the result into an int through its
     * string form and compares it with the threshold. Any reflection, parse or null failure also
     * returns false, so false means either too old or not checkable.
     */
    public static boolean isApiSupported(Context context) {
        try {
            Object api = createApi(context, AppIdProvider.getWeChatAppId(context));
            // Minimum WeChat API level required for sharing
            if (Integer.parseInt(String.valueOf(getApiClass().getMethod("getWXAppSupportAPI", new Class[0]).invoke(api, new Object[0]))) < 553779201) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If checkArgs rejects the text, the IllegalArgumentException is not in the multi-catch and
     * propagates. Reflection errors end the call silently with nothing sent.
     */
    @Deprecated
    public static void shareText(Context context, String transaction, Object userData, String title, String description, String text, byte[] thumbData, int scene) {
        try {
            Class cls = Class.forName("com.tencent.mm.sdk.modelmsg.WXTextObject");
            Object mediaObject = cls.getConstructor(new Class[0]).newInstance(new Object[0]);
            cls.getField("text").set(mediaObject, text);
            if (((Boolean) cls.getDeclaredMethod("checkArgs", new Class[0]).invoke(mediaObject, new Object[0])).booleanValue()) {
                sendMessage(context, transaction, userData, title, description, mediaObject, thumbData, scene);
                return;
            }
            throw new IllegalArgumentException("text param illegal!");
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Passes a null title, description and thumbnail, so only the text and scene reach the
     * request.
     */
    public static void shareTextSimple(Context context, String transaction, Object userData, String text, int scene) {
        shareText(context, transaction, userData, null, null, text, null, scene);
    }

    /**
     * Same flow as shareText, but the link goes in the webpageUrl field; the title, description
     * and thumbnail go on the surrounding media message.
     */
    public static void shareWebpage(Context context, String transaction, Object userData, String title, String description, String webpageUrl, byte[] thumbData, int scene) {
        try {
            Class cls = Class.forName("com.tencent.mm.sdk.modelmsg.WXWebpageObject");
            Object mediaObject = cls.getConstructor(new Class[0]).newInstance(new Object[0]);
            cls.getField("webpageUrl").set(mediaObject, webpageUrl);
            if (((Boolean) cls.getDeclaredMethod("checkArgs", new Class[0]).invoke(mediaObject, new Object[0])).booleanValue()) {
                sendMessage(context, transaction, userData, title, description, mediaObject, thumbData, scene);
                return;
            }
            throw new IllegalArgumentException("webpageUrl param illegal!");
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException | IllegalAccessException e) {
        }
    }

    public static void shareImage(Context context, String transaction, Object userData, String title, String description, String imageUrl, byte[] imageData, String imagePath, byte[] thumbData, int scene) {
        try {
            Class cls = Class.forName("com.tencent.mm.sdk.modelmsg.WXImageObject");
            Object mediaObject = cls.getConstructor(new Class[0]).newInstance(new Object[0]);
            // Only the first non-null source is set, in the order URL, bytes, path; passing both
            // imageData and imagePath stores just imageData. With all three null nothing is set,
            // and checkArgs decides.
            if (imageUrl != null) {
                cls.getField("imageUrl").set(mediaObject, imageUrl);
            } else if (imageData != null) {
                cls.getField("imageData").set(mediaObject, imageData);
            } else if (imagePath != null) {
                cls.getField("imagePath").set(mediaObject, imagePath);
            }
            if (((Boolean) cls.getDeclaredMethod("checkArgs", new Class[0]).invoke(mediaObject, new Object[0])).booleanValue()) {
                sendMessage(context, transaction, userData, title, description, mediaObject, thumbData, scene);
                return;
            }
            throw new IllegalArgumentException("image param illegal!");
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * A new API instance is created for every send. userData is cached under transaction only
     * after sendReq returns, so a rejected request or a failed send leaves no cache entry.
     */
    private static void sendMessage(Context context, String transaction, Object userData, String title, String description, Object mediaObject, byte[] thumbData, int scene) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Class messageClass = Class.forName("com.tencent.mm.sdk.modelmsg.WXMediaMessage");
        Object message = messageClass.getConstructor(new Class[0]).newInstance(new Object[0]);
        messageClass.getField("mediaObject").set(message, mediaObject);
        messageClass.getField("title").set(message, title);
        messageClass.getField("description").set(message, description);
        messageClass.getField("thumbData").set(message, thumbData);
        Class reqClass = Class.forName("com.tencent.mm.sdk.modelmsg.SendMessageToWX$Req");
        Object req = reqClass.getConstructor(new Class[0]).newInstance(new Object[0]);
        reqClass.getField("transaction").set(req, transaction);
        reqClass.getField("message").set(req, message);
        reqClass.getField("scene").set(req, Integer.valueOf(scene));
        if (((Boolean) reqClass.getDeclaredMethod("checkArgs", new Class[0]).invoke(req, new Object[0])).booleanValue()) {
            // getDeclaredMethod matches the declared parameter type exactly, so the lookup uses
            // the base request class rather than req's own class.
            Class baseReqClass = Class.forName("com.tencent.mm.sdk.modelbase.BaseReq");
            getApiClass().getDeclaredMethod("sendReq", new Class[]{baseReqClass}).invoke(createApi(context, AppIdProvider.getWeChatAppId(context)), new Object[]{req});
            ObjectCache.cacheObject(transaction, userData);
            return;
        }
        throw new IllegalArgumentException("SendMessageToWx.Req param illegal!");
    }
}
