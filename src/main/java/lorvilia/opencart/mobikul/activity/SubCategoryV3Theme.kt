/*
 * Shows the categories from the home-page data as a two-column tile grid. onCreateView inflates
 * the layout, keeps its RecyclerView, takes any data MainActivity has cached, and calls
 * loadHomeData. That builds the grid at once from cached data, or requests the home page and
 * builds it when the reply arrives. setupCategories turns each category into a CategoryTile whose
 * index is its position in the list.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.adapter.CategoryTileAdapter
import lorvilia.opencart.mobikul.binding.BaseSubcategoryBinding
import lorvilia.opencart.mobikul.models.CategoryTile
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class SubCategoryV3Theme : Fragment() {

    /**
     * Set in onCreateView before loadHomeData runs, because setupCategories fills it.
     */
    private var recyclerView: RecyclerView? = null
    private var mHomeData: HomeDataModel? = null


    private fun loadHomeData() {
        
        // Cached data is used only while the fragment is attached; otherwise the home page is
        // requested from the network.
        if (mHomeData != null && isAdded){
            setupCategories()
        }
        else{
            val homePageCallback = object : Callback<HomeDataModel> {
                override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {
                    // A failed request is only logged, so the grid stays empty.
                    t.printStackTrace()
                }

                override fun onResponse(call: Call<HomeDataModel>, response: Response<HomeDataModel>) {
                    // The data is kept even when it has no categories, but the grid is built only
                    // when the list is non-empty and the fragment is still shown.
                    mHomeData = response.body()
                    val categories = response.body()?.categories.orEmpty()
                    if (categories.isNotEmpty() && isAdded){
                        mHomeData = response.body()
                        setupCategories()
                    }
                   
                }
            }
            // Both uses of activity!! need the fragment to be attached when the request starts.
            RetrofitCallback.getHomePageCall(activity!!, RetrofitCustomCallback(homePageCallback, activity!!))
        }
    }

    private fun setupCategories(){
        val categoryList = ArrayList<CategoryTile>()
        // The index is the list position, so the third category gets 2; each category must have a
        // name, or the !! throws.
        for ((i, item) in mHomeData!!.categories.orEmpty().withIndex()) {
            categoryList.add(CategoryTile(item.icon, item.name!!, item.path, i, item.dominantColorIcon, item.childStatus, item.image))
        }

        val adapter = CategoryTileAdapter(categoryList, activity!!)

        recyclerView?.layoutManager = GridLayoutManager(activity!!, 2)
        recyclerView?.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = BaseSubcategoryBinding.inflate(inflater, container, false)
        recyclerView = binding.recyclerView
        // Reading the cached copy first lets loadHomeData skip the network call when home data is
        // already held.
        mHomeData = MainActivity.getHomeData()
        loadHomeData()


        return binding.root
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
