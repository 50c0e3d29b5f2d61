package app.dao

import com.cynero.download.db.entity.SearchDto

/**
 *
 * 搜索
 */
interface SearchDao {

    /**
     * 插入
     */
    fun insert(searchDto: SearchDto)


    /**
     * 删除
     */
    fun clear()


}
