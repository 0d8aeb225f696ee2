/*
 * Registers this app's web plugins when H5PluginManager calls attach. Ten plugin classes are added
 * in a fixed order, each with a null second argument, and getTag names the factory
 * "PluginFactory". When PatchDispatcher reports attach as supported, none of them is registered.
 */
package com.ixrovio.h5container;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.h5container.plugin.AccountInfoPlugin;
import com.ixrovio.h5container.plugin.CompatDiamondPlugin;
import com.ixrovio.h5container.plugin.CompatLifeCyclePlugin;
import com.ixrovio.h5container.plugin.KeyboardPlugin;
import com.ixrovio.h5container.plugin.XxqJumpPlugin;
import com.ixrovio.h5container.plugin.XxqMediaPlugin;
import com.ixrovio.h5container.plugin.XxqMsgPlugin;
import com.ixrovio.h5container.plugin.XxqSaveImagePlugin;
import com.ixrovio.h5container.plugin.XxqSharePlugin;
import com.ixrovio.h5container.plugin.XxqYouthModelPlugin;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.avenger.base.PatchDispatcher;

public class XxqPluginFactory implements H5PluginManager.PluginFactory {

  @Override
  public void attach(H5PluginManager manager) {
    if (PatchDispatcher.dispatch(new Object[]{manager}, this, false, 35, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(33421);
    // Each call passes the plugin's Class rather than an instance, so creating the plugin is left
    // to the manager.
    manager.addPlugin(CompatLifeCyclePlugin.class, null);
    manager.addPlugin(XxqJumpPlugin.class, null);
    manager.addPlugin(CompatDiamondPlugin.class, null);
    manager.addPlugin(XxqMediaPlugin.class, null);
    manager.addPlugin(XxqSharePlugin.class, null);
    manager.addPlugin(XxqSaveImagePlugin.class, null);
    manager.addPlugin(XxqYouthModelPlugin.class, null);
    manager.addPlugin(KeyboardPlugin.class, null);
    manager.addPlugin(AccountInfoPlugin.class, null);
    manager.addPlugin(XxqMsgPlugin.class, null);
    AppMethodBeat.o(33421);
  }

  @Override
  public String getTag() {
    return "PluginFactory";
  }
}
