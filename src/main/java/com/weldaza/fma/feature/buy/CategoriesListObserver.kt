/*
 * Observes BuyViewModel's category list and swaps in a fresh adapter on each emission; rows are
 * one-line text views, and a tap reaches the fragment through the view tree.
 */
package com.weldaza.fma.feature.buy

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryListBinding
import com.weldaza.fma.core.data.remote.model.AutopaysLabel
import domain.PosCategory

/** The pricing categories arrived: lists them; a tap opens the category's catalog. */
internal class CategoriesListObserver(private val binding: CategoryListBinding) :
    Function1<List<PosCategory>, Unit> {
    override fun invoke(p1: List<PosCategory>) {
        // A list arriving also ends any pull-to-refresh spinner, as the empty-state observer does.
        binding.swipeContainer.isRefreshing = false
        // The fragment is looked up from the binding's root at click time, and the category's name
        // becomes the AutopaysLabel passed along.
        binding.categoryList.adapter = CategoryAdapter(p1) { category ->
            binding.root.findFragment<CategoriesFragment>().openBuyServices(category, AutopaysLabel(category.name))
        }
    }

    private class CategoryAdapter(val categories: List<PosCategory>, val onClick: (PosCategory) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = categories.size

        /**
         * simple_list_item_1 inflates a single TextView, which is why onBindViewHolder casts
         * itemView to TextView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val category = categories[position]
            (holder.itemView as TextView).text = category.name
            holder.itemView.setOnClickListener { onClick(category) }
        }
    }
}
