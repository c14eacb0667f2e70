/*
 * Shows one group's photos in a vertical list backed by GroupViewModel. newInstance stores the
 * group id, filter keyword and inspection flag as arguments, and onCreate reads them back to build
 * the view model through its factory. onCreateView builds a SearchResultsAdapter whose clicks are
 * routed to the host activity. onViewCreated connects the view model's callbacks to that adapter.
 * The view model is registered shortly after each resume and unregistered on pause, and pending
 * posts and the binding are dropped when the view is destroyed.
 */
package app.screens

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.GalleryAdapter.OnItemClickListener
import app.search.SearchResultsAdapter
import app.search.SearchResultsAdapter.ItemListener
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.ralvevex.vision.R
import com.ralvevex.vision.activities.GalleryActivity
import databinding.GroupBinding
import viewmodel.GroupViewModel

/**
 * Screen to display photos organized in groups.
 *
 * For providing the photos and info on groups, the [GroupViewModel] is used.
 */
class GalleryFragment: Fragment() {

    companion object {

        @JvmStatic
        fun newInstance(groupId: String, filterKeyword: String?, isInspectionOpen: Boolean): GalleryFragment {
            val fragment = GalleryFragment()
            val bundle = Bundle()
            // These keys must match the ones onCreate reads; a null filterKeyword is stored as
            // null.
            bundle.putString("groupID", groupId)
            bundle.putString("filterKeyword", filterKeyword)
            bundle.putBoolean("isInspectionOpen", isInspectionOpen)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs both the delayed focus move and the delayed registration on the main thread;
     * onDestroyView clears every pending post on it.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var binding: GroupBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, while binding is set; any use outside
     * that window throws a NullPointerException.
     */
    private val requireBinding: GroupBinding
        get() = binding!!

    private lateinit var viewModel: GroupViewModel
    private lateinit var adapter: SearchResultsAdapter
    private lateinit var galleryItemClickedListener: OnItemClickListener


    private fun onBackClicked(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * The item reaches the host only if the activity implements OnItemClickListener; otherwise the
     * click is dropped.
     */
    private fun dispatchItemClick(item: String?) {
        activity?.let { activity ->
            if (activity is OnItemClickListener) {
                activity.onItemClick(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle: Bundle? = arguments
        val groupId: String? = bundle?.getString("groupID", null)
        val filterKeyword: String? = bundle?.getString("filterKeyword", null)
        // Without arguments, groupId and filterKeyword are null and inspection defaults to true.
        val isInspectionOpen: Boolean = bundle?.getBoolean("isInspectionOpen", true) ?: true

        val viewModelFactory: GroupViewModel.Factory = GroupViewModel.Factory(groupId, filterKeyword, isInspectionOpen)
        // The provider scopes the view model to this fragment, so the factory is used only when no
        // instance exists yet.
        viewModel = ViewModelProvider(this, viewModelFactory).get(GroupViewModel::class.java)

        galleryItemClickedListener = OnItemClickListener { item ->
            dispatchItemClick(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GroupBinding.inflate(inflater, container, false)

        // A tap on the root view, outside the list, acts as a back press.
        requireBinding.root.setOnClickListener(::onBackClicked)

        requireBinding.container.clipToOutline = true

        requireBinding.groupRecyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )

        val group: Boolean = true

        val activity: FragmentActivity? = activity
        // Only the starting editable state; later changes reach the adapter through
        // setActiveListener.
        val isInspectionOpen: Boolean = viewModel.isActive
        val listener: OnItemClickListener? = galleryItemClickedListener
        val itemListener: ItemListener = object: ItemListener {
            override fun onGroupClick(component: String?, value: String?) {
                this@GalleryFragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }

            override fun onItemClick(position: Int, title: String, active: Boolean, count: Int) {
                // Item clicks are forwarded only when the host is a GalleryActivity, and ignored
                // otherwise.
                val galleryActivity: GalleryActivity = this@GalleryFragment.activity as? GalleryActivity ?: return
                galleryActivity.onItemClick(position, title, active, count)
            }
        }

        adapter = SearchResultsAdapter(activity, isInspectionOpen, listener, itemListener, group)
        requireBinding.groupRecyclerView.adapter = adapter

        // now setup decorator
        val decoration = MaterialDividerItemDecoration(requireBinding.groupRecyclerView.context, LinearLayoutManager.VERTICAL)
        decoration.setLastItemDecorated(false)
        decoration.setDividerColor(ContextCompat.getColor(requireBinding.groupRecyclerView.context, R.color.gray_100))
        requireBinding.groupRecyclerView.addItemDecoration(decoration)

        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each update replaces the adapter's items, then moves accessibility focus to the first
        // item 200 ms later, once the list has laid out.
        viewModel.setGalleryListener { photoList, galleryItems, removable, lastItem ->
            adapter.updateItems(photoList, photoList, galleryItems, removable, true, lastItem)

            // Move accessibility focus to the first item of the list
            mainHandler.postDelayed({
                val child: View? = requireBinding.groupRecyclerView.getChildAt(0)
                // The child is null when the list is empty, so nothing is focused then.
                child?.performAccessibilityAction(ACTION_ACCESSIBILITY_FOCUS, null)
            }, 200)
        }

        viewModel.setProgressListener { url, percent ->
            adapter.selectItem(url, percent)
        }

        viewModel.setActiveListener { active ->
            adapter.setEditable(active)
        }
    }

    override fun onPause() {
        super.onPause()

        // Unregistering here pairs with the register call that onResume posts.
        viewModel.unregister()
    }

    override fun onResume() {
        super.onResume()

        // Registration waits 100 ms after resume instead of running at once.
        mainHandler.postDelayed({
            resumeLoading()
        }, 100)
    }

    private fun resumeLoading() {
        viewModel.register()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending posts are removed before the binding is cleared, so a delayed focus post cannot
        // reach a null binding.
        mainHandler.removeCallbacksAndMessages(null)
        binding = null
    }

    fun setInspectionOpen(open: Boolean) {
        // The adapter learns of the change through the active listener set in onViewCreated.
        viewModel.setActive(open)
    }
}
