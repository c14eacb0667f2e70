/*
 * Shows custom-field options as a filterable, single-select RecyclerView list. The full option
 * list stays fixed, and a separate working copy holds the rows on screen. The Filter rebuilds that
 * copy from a case-insensitive name match and clears the selection. Selection is an index into the
 * working copy, set either by a tap or by matching an option value. It is redrawn through
 * item-change notifications.
 */
package app.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.analytics.BrandHelper
import app.upload.AppUtils
import com.ralvevex.vision.data.GSON.AuthUser.AuthUserCustomFieldOptions
import databinding.InspectionTypeItemBinding
import java.util.Locale

class OptionAdapter(
    private val brandingHelper: BrandHelper,
    private val onItemClick: () -> Unit,
    data: List<AuthUserCustomFieldOptions>
) :
    RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>(), Filterable {
    private val options: List<AuthUserCustomFieldOptions>
    /**
     * Rows currently shown, where every adapter position, including selectedPosition, indexes this
     * list and not options.
     */
    val filteredOptions: ArrayList<AuthUserCustomFieldOptions>

    init {
        options = data
        filteredOptions = ArrayList<AuthUserCustomFieldOptions>()
        filteredOptions.addAll(data)
    }

    /**
     * -1 means no row is selected.
     */
    private var selectedPosition: Int = -1

    private fun selectPosition(position: Int) {
        val prevSelectedPosition: Int = this.selectedPosition
        this.selectedPosition = position
        notifyItemChanged(position)
        // Both the new and the old row are refreshed so the old row loses its highlight.
        notifyItemChanged(prevSelectedPosition)
    }

    fun filterOptions(keyword: String): MutableList<AuthUserCustomFieldOptions> {
        val result = ArrayList<AuthUserCustomFieldOptions>()

        // An empty keyword restores every option in its original order.
        if (AppUtils.isEmpty(keyword)) {
            result.addAll(this.options)
        } else {
            // Substring match on lowercased names, e.g. keyword "Ro" matches both "Roof" and
            // "Garage roof".
            result.addAll(this.options.filter { it ->
                it.name.lowercase(Locale.getDefault()).contains(keyword.lowercase(
                    Locale.getDefault())) })
        }
        return result
    }

    val selectedOption: AuthUserCustomFieldOptions?
        get() {
            if (selectedPosition >= 0) {
                // Reads from the filtered list, so the same index can give a different option
                // after filtering.
                return filteredOptions[selectedPosition]
            }
            return null
        }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = FilterResults()
                val filtered = filterOptions(constraint.toString())
                results.values = filtered
                results.count = filtered.size

                return results
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // The selection is dropped because positions change once the shown list is
                // replaced.
                selectedPosition = -1
                filteredOptions.clear()

                filteredOptions.addAll(results.values as List<AuthUserCustomFieldOptions>)
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: SelectionAdapter.SelectionViewHolder, position: Int) {
        holder.bind(filteredOptions[position].name, this.selectedPosition == position)

        // The row is selected before onItemClick runs, so the callback can read selectedOption.
        holder.itemView.setOnClickListener { view ->
            selectPosition(position)
            onItemClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionAdapter.SelectionViewHolder {
        return SelectionAdapter.SelectionViewHolder(
            InspectionTypeItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent,
                false),
            this.brandingHelper)
    }

    fun selectByValue(selected: String) {
        // Selects the first shown row whose value equals selected, and does nothing if no shown
        // row matches.
        this.filteredOptions.forEachIndexed { index, item ->
            if (item.value == selected) {
                selectPosition(index)
                return
            }
        }
    }

    override fun getItemCount(): Int = this.filteredOptions.size
}
