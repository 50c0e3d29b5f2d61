package app.dao

import com.cynero.download.db.entity.Bookmark
import io.reactivex.rxjava3.core.Single

/**
 *
 * 书签数据表
 */
interface BookmarkDao {

    /**
     * 插入一条数据
     */
    fun insert(bookmark: Bookmark)


    /**
     * 根据地址删除
     */
    fun deleteByUrl(url: String)


    /**
     * 修改名称
     */
    fun updateName(id: Long, name: String)


    /**
     * 查询所有
     */
    fun getAllBookmarks(): Single<List<Bookmark>>

    /**
     * 插入多个数据
     */
    fun insertAll(bookmarks: List<Bookmark>): Single<Int>


    /**
     * 删除一个
     */
    fun delete(bookmark: Bookmark)


}
