package app.dao

import com.cynero.download.db.entity.WatchRecordBean
import io.reactivex.rxjava3.core.Single

/**
 *
 * 观看记录数据表
 */
interface WatchRecordDao {

    /**
     * 插入数据
     */
    fun insert(watchRecord: WatchRecordBean)


    /**
     * 查询一条数据
     */
    fun findByKey(key: String): Single<WatchRecordBean>


}
