/*
 * Lists product reviews by copying author, date, rating and text straight onto each row's views.
 * addReviews appends a batch of reviews and redraws every row.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import lorvilia.opencart.mobikul.binding.ReviewItemBinding
import lorvilia.opencart.mobikul.model.reviewlistmodel.Review

class ReviewAdapter(private val mContext: Context, private val reviews: ArrayList<Review>) :
    RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

    fun addReviews(review: ArrayList<Review>) {
        // Appends to the same list given to the constructor, so the caller's list grows too.
        this.reviews.addAll(review)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, i: Int) {
        holder.binding.author.text = reviews[i].author
        holder.binding.dateAdded.text = reviews[i].dateAdded
        // Every review must carry a rating, because a null one makes !! throw during binding.
        holder.binding.ratingBar.rating = reviews[i].rating?.toFloat()!!
        holder.binding.text.text = reviews[i].text
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        return ReviewViewHolder(ReviewItemBinding.inflate(layoutInflater, parent, false))
    }

    override fun getItemCount(): Int {
        return reviews.size
    }

    class ReviewViewHolder(val binding: ReviewItemBinding) : RecyclerView.ViewHolder(binding.root)
}
