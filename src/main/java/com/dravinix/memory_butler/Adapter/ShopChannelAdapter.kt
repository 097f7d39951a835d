/*
 * Shows a header row followed by one row per shop channel, and reports a tapped channel through
 * the Callback. Adapter positions are shifted by one against the list: position 0 is always the
 * header, and position n binds list[n-1]. Each channel holder keeps the channel from its latest
 * bind, so a click reports what that row currently shows.
 */
package com.dravinix.memory_butler.Adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dravinix.memory_butler.Common.CommonURL
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.model.ShopChannel

class ShopChannelAdapter(val list: List<ShopChannel>?,
                         val callback: Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CHANNEL = 1
    }

    interface Callback {
        fun onChannelSelected(channel: ShopChannel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants throws, so getItemViewType must return only
        // these.
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.shop_channel_header, parent, false))
            TYPE_CHANNEL -> ChannelViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.shop_channel_item, parent, false))
            else -> throw Exception("invalid view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The header is never bound; for example, position 3 binds list[2].
        if (position > 0) {
            (holder as ChannelViewHolder).bind(list!![position-1])
        }
    }

    /**
     * A null list shows nothing, not even the header, while an empty list shows only the header.
     */
    override fun getItemCount(): Int = if (list != null) list.size + 1 else 0

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_CHANNEL
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val titleTv: TextView = itemView.findViewById(R.id.title)
        private val imageIv: ImageView = itemView.findViewById(R.id.image)

        lateinit var channel: ShopChannel

        init {
            // The listener is registered once per holder; bind must run before any click, or
            // reading the lateinit channel throws.
            itemView.setOnClickListener(this)
        }

        fun bind(channel: ShopChannel) {
            this.channel = channel
            titleTv.text = channel.title
            Glide.with(imageIv.context).load(CommonURL.getImageURL(channel.image)).into(imageIv)
        }

        override fun onClick(v: View?) {
            callback.onChannelSelected(channel)
        }
    }
}
