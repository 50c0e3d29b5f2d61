/*
 * Declares the label operations. Labels can be deleted by entity or by id, and getById, getAll and
 * count return an RxJava Single.
 */
package app.dao

import com.cynero.download.db.entity.Label
import io.reactivex.rxjava3.core.Single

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
    fun getById(id: Long): Single<Label>

    /**
     * 查询所有数据
     */
    fun getAll(): Single<List<Label>>


    /**
     * 查询记录条数
     */
    fun count(): Single<Int>


}
