/*
 * Declares the history record operations. Plain writes return nothing, while insertAll and the
 * queries return an RxJava Single that yields one value or an error.
 */
package app.dao

import com.cynero.download.db.entity.HistoryRecordBean
import io.reactivex.rxjava3.core.Single

/**
 *
 * 历史记录数据表
 */
interface HistoryRecordDao {


    /**
     * 插入一条数据
     */
    fun insert(record: HistoryRecordBean)


    /**
     * 插入多条
     */
    fun insertAll(records: List<HistoryRecordBean>): Single<Int>

    /**
     * 根据地址查询
     */
    fun findAllByUrl(url: String): Single<List<HistoryRecordBean>>

    /**
     * Yields a single record for the url, unlike findAllByUrl's list.
     */
    fun findByUrl(url: String): Single<HistoryRecordBean>

    fun updateTitle(id: Long, title: String)

    /**
     * 清空数据表
     */
    fun clear()


    /**
     * 获取记录
     */
    fun getAll(): Single<List<HistoryRecordBean>>


}
