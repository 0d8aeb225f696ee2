/*
 * Runs a caller-supplied block against a FragmentManager. On a FragmentActivity the block runs
 * directly; in the process that H5WebProcessApi names, the block is handed to this host activity
 * by scene name. launch stores the block in the shared sceneBlocks map before starting the
 * activity, onCreate runs it, and onDestroy removes it. The activity finishes itself once its
 * fragments are all detached.
 */
package com.velvatra.android.h5container.ipc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.util.H5ProcessUtils
import com.velvatra.lux.utils.LuxStatusBarHelper

class H5IPCFragmentManager:AppCompatActivity() {

    companion object{
        /**
         * Holds pending blocks keyed by scene; a second launch with the same scene before onCreate
         * replaces the first block.
         */
        private val sceneBlocks = HashMap<String,(manager:FragmentManager)->Unit>()

        /**
         * 在ipc_web进程执行方法或者web中执行方法
         */
        fun launch(context: Context?,scene:String,block:(manager:FragmentManager)->Unit){
            val application = H5Manager.getApplication()
            val processName=H5WebProcessApi.getWebProcessName(application)
            if((H5ProcessUtils.isInProcess(application, processName))){ //ipc_web进程
                sceneBlocks[scene]=block
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an activity. If neither branch matches, the
                // block never runs.
                application.startActivity(Intent(application,H5IPCFragmentManager::class.java).also{
                    it.putExtra("scene",scene)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }else if(context is FragmentActivity){ //web进程中
                block.invoke(context.supportFragmentManager)
            }
        }
    }

    private var scene:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate to suppress the entry animation.
        overridePendingTransition(0,0)
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setupStatusBar(this)
        scene=intent.getStringExtra("scene")?: ""
        val func = sceneBlocks[scene]
        // A missing scene extra becomes empty text, which finds no block, so nothing is shown.
        func?.invoke(supportFragmentManager)
        // Registered recursively, so attach and detach events from child fragment managers are
        // reported here too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks,true)
    }

    override fun onDestroy() {
        sceneBlocks.remove(scene)
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        super.onDestroy()
    }

    private val fragmentCallbacks=object: FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            super.onFragmentAttached(fm, f, context)
            H5IPCLogUtil.log(0,"onFragmentAttached:$"+f::class.java.name)
        }

        // When the manager reporting the detach has no fragments left, the host activity closes.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            super.onFragmentDetached(fm, f)
            H5IPCLogUtil.log(0,"onFragmentDetached:$"+f::class.java.name)
            //所有fragment都已移除
            if(fm.fragments.isEmpty()){
                //结束当前Activity
                finish()
            }
        }
    }
}
