package app.dao

import com.cynero.download.db.entity.Label
import result.AsyncResult

/**
 *
 * 选项卡数据表
 */
interface LabelDao {


    /**
     * 插入
     */
    fun insert(label: Label)

    fun update(label: Label)

    /**
     * 删除
     */
    fun delete(label: Label)

    /**
     * 删除记录
     */
    fun deleteById(id: Long)

    /**
     * 查询单条数据
     */
    fun getById(id: Long): AsyncResult<Label>

    /**
     * 查询所有数据
     */
    fun getAll(): AsyncResult<List<Label>>


    /**
     * 查询记录条数
     */
    fun count(): AsyncResult<Int>


}
