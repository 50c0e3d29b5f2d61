package app.dao

import com.cynero.download.db.entity.HistoryRecordBean
import result.AsyncResult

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
    fun insertAll(records: List<HistoryRecordBean>): AsyncResult<Int>

    /**
     * 根据地址查询
     */
    fun findAllByUrl(url: String): AsyncResult<List<HistoryRecordBean>>

    fun findByUrl(url: String): AsyncResult<HistoryRecordBean>

    /**
     * 清空数据表
     */
    fun clear()


    /**
     * 获取记录
     */
    fun getAll(): AsyncResult<List<HistoryRecordBean>>


}
