/*
 * Runs LocalFunInfo records and search keywords through the DAO from XXQDatabase.getInstance(),
 * moving each database call onto the RxJava io scheduler. Writes are fire-and-forget: each wraps
 * its argument in a Single only to change threads, then calls the DAO inside subscribe. Reads
 * return Maybe or Flowable streams that query on io and deliver on the Android main thread.
 * saveLocalFun combines a read with a write to upsert by user id and fun type.
 */
package com.mivomex.common.database

import android.annotation.SuppressLint
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

class DatabaseHelper {
    @SuppressLint("CheckResult")
    fun insertLocalFun(localFunInfo: LocalFunInfo) {
        // The emitted value carries the record onto the io thread, where the subscribe callback
        // performs the insert.
        Single.just(localFunInfo)
            .subscribeOn(Schedulers.io())
            .subscribe { info, throwable ->
                XXQDatabase.getInstance().xxqDao.insertFun(info)
            }
    }

    @SuppressLint("CheckResult")
    fun updateLocalFun(funInfo: LocalFunInfo, id: Int) {
        // Only content, topic id, location, image list and video path are written, to the row
        // whose id travels through the Single.
        Single.just(id)
            .subscribeOn(Schedulers.io())
            .subscribe { integer, throwable ->
                XXQDatabase.getInstance().xxqDao.updateFun(funInfo.funContent, funInfo.funTopicId, funInfo.location, funInfo.imageList, funInfo.videoPath, integer)
            }
    }

    @SuppressLint("CheckResult")
    fun deleteLocalFun(userId: String, funType: String) {
        // Removes stored records matching both this user id and this fun type.
        Single.just(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { id, throwable ->
                XXQDatabase.getInstance().xxqDao.deleteFunByUserAndType(id, funType)
            }
    }

    fun queryLocalFun(userId: String, funType: String): Maybe<LocalFunInfo> {
        // The lookup runs on io, and its result, or an empty completion when nothing matches,
        // arrives on the main thread.
        return XXQDatabase.getInstance().xxqDao.getFun(userId, funType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("CheckResult")
    fun deleteAll() {
        // Clears every stored keyword; the emitted value only starts the work on io.
        Single.just("")
            .subscribeOn(Schedulers.io())
            .subscribe { id, throwable ->
                XXQDatabase.getInstance().xxqDao.deleteAllKeywords()
            }
    }


    /**
     * 保存关键字到数据库
     *
     * @param keyword 关键字
     */
    @SuppressLint("CheckResult")
    fun saveKeyword(keyword: KeywordInfo) {
        // The insert waits for the nested count-and-trim chain; with 13 stored keywords the loop
        // runs for 11, 12 and 13, deleting three rows before the insert.
        Single.just(keyword)
            .subscribeOn(Schedulers.io())
            .subscribe { keywordInfo, throwable ->
                val xxqDatabase = XXQDatabase.getInstance()

                /*数量达到上限时先删除一条关键字*/
                xxqDatabase.xxqDao.countKeywords()
                    .subscribeOn(Schedulers.io())
                    .flatMap { count ->
                        if (count >= 11) {
                            // 11 or more stored keywords trigger deletion of the oldest down to 10
                            // before the insert; fewer inserts without deleting.
                            for (i in 11..count) {
                                xxqDatabase.xxqDao.deleteOldestKeyword()
                            }
                            // Either value only lets the chain continue to the insert, which
                            // ignores it.
                            return@flatMap Maybe.just<Any>(Unit)
                        } else {
                            return@flatMap Maybe.just<Any>(true)
                        }
                    }
                    .observeOn(Schedulers.io())
                    .subscribe { xxqDatabase.xxqDao.insertKeyword(keywordInfo) }
            }
    }

    /**
     * 删除关键字
     */
    private object DeleteById : BiConsumer<KeywordInfo, Throwable> {
        /**
         * Deletes the keyword passed as the value; the signature matches the value-and-error
         * callback of Single.subscribe.
         */
        override fun accept(keywordInfo: KeywordInfo, throwable: Throwable) {
            XXQDatabase.getInstance().xxqDao.deleteKeywords(keywordInfo)
        }
    }

    /**
     * 查询关键字
     */
    fun queryAll(): Flowable<MutableList<KeywordInfo>> {
        // doOnError only prints the stack trace and still passes the error to the subscriber.
        return XXQDatabase.getInstance().xxqDao
            .allKeywords
            .doOnError { throwable ->
                throwable.printStackTrace()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A stored match is updated in place through its row id; otherwise a new row is inserted.
     */
    fun saveLocalFun(localFunInfo: LocalFunInfo) {
        val userId = localFunInfo.userId
        val funType = localFunInfo.funType
        val localMaybe = queryLocalFun(userId, funType)
        localMaybe.subscribeOn(Schedulers.io())
            .subscribe(object : MaybeObserver<LocalFunInfo> {
                override fun onSubscribe(d: Disposable) {
                }

                // queryLocalFun delivers on the main thread, so these callbacks run there and the
                // write moves back to io on its own.
                override fun onSuccess(info: LocalFunInfo) {
                    updateLocalFun(localFunInfo, info.id)
                }

                override fun onError(e: Throwable) {
                    insertLocalFun(localFunInfo)
                }

                // Empty completion means no stored record matches.
                override fun onComplete() {
                    insertLocalFun(localFunInfo)
                }
            })
    }

}
