package app.dao

import com.cynero.download.db.entity.HomeRecommend
import io.reactivex.rxjava3.core.Single

/**
 *
 * 首页推荐数据表
 */
interface HomeRecommendDao {

    /**
     * 插入一条数据
     */
    fun insert(homeRecommend: HomeRecommend)


    /**
     * 查询所有数据
     */
    fun getAll(): Single<List<HomeRecommend>>


    /**
     * 更新数据
     */
    fun update(name:String,url:String)

}
