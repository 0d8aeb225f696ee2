/*
 * Describes one share strategy class. The constructor reads the class's ShareComponent name and
 * finds the strategy constructor that takes the callback type of that channel, and createInstance
 * later calls that constructor with a caller-supplied callback. ShareRegistry builds one of these
 * per registered class and keys it by the name.
 */
package com.velvatra.share.share.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.share.share.callback.IShareCallback;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.callback.QQShareCallBack;
import com.velvatra.share.share.callback.WeiBoShareCallBack;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.util.base.LogDevUtil;

import java.lang.reflect.Constructor;

@SuppressWarnings("unchecked")
public class ShareMetaInfo<T extends IShareStrategy>
{
    private Constructor<? extends T> pluginConstructor;
    private String name;
    public ShareMetaInfo(Class<? extends T> clazz)
    {
        AppMethodBeat.i(11002);
        try
        {
            // A missing annotation throws inside the try, so the catch below logs it; name stays
            // null and ShareRegistry then drops this entry.
            ShareComponent shareComponent = clazz.getAnnotation(ShareComponent.class);
            if (null == shareComponent)
            {
                RuntimeException exception = new RuntimeException("Cannot find ShareComponent annotation for: " + clazz.toString());
                AppMethodBeat.o(11002);
                throw exception;
            }
            this.name = shareComponent.name();

            // Each channel's strategy is built from the callback type of its platform
            Class<?> mappedCallbackClass = null;
            // For example, a class annotated with name qqZone is looked up with a constructor
            // taking QQShareCallBack. A name outside these five cases leaves the callback type
            // null.
            switch (this.name)
            {
                case "wechatFriends":

                case "wechatMoment":
                    mappedCallbackClass = IShareWechatErrorCallback.class;
                    break;
                case "qqFriends":

                case "qqZone":

                    mappedCallbackClass = QQShareCallBack.class;

                    break;
                case "sinaWeibo":

                    mappedCallbackClass = WeiBoShareCallBack.class;
                    break;
            }

            // Any failure of this lookup is logged by the catch, leaving pluginConstructor null
            // while name is already set.
            pluginConstructor = (Constructor<? extends T>) clazz.getDeclaredConstructor(mappedCallbackClass);
        }
        catch (Exception e)
        {
            LogDevUtil.log("ShareMetaInfo Exception: " + e.getMessage());
        }
        AppMethodBeat.o(11002);
    }

    public T createInstance(IShareCallback iShareCallback)
    {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{iShareCallback}, this, false, 16128, 0);
        if (dispatch.isSupported) {
            return (T) dispatch.result;
        }
        AppMethodBeat.i(11007);
        T instance;
        try
        {
            // With a null pluginConstructor the call throws NullPointerException, which the catch
            // turns into a null result like any other construction failure.
            instance = pluginConstructor.newInstance(iShareCallback);
        }
        catch (Exception e)
        {
            AppMethodBeat.o(11007);
            return null;
        }
        AppMethodBeat.o(11007);
        return instance;
    }

    public String getName()
    {
        return name;
    }
}
