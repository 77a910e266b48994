/*
 * Supplies the RecyclerView view holders for list rows: section headers, headers with a delete
 * button, plain labels, buttons, footer logos and error displays. Holders bind their child views
 * at construction and most style them at once from the shared UISchema instance, so the schema's
 * fonts, colors and images need to be set before the adapter creates any holder. Fonts are applied
 * only when the schema has one, so a missing font keeps the layout's own typeface. Taps are
 * reported outward through IViewHolderClickHandler with the tapped view and its position.
 */
package com.alvetec.rdcframework.views

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R

/**
 * View holders for recycler view items
 */
class VIPViewHolder {

    /**
     * Colors both the whole row background and the label from the schema's section header colors,
     * resolved against the row view's context.
     */
    class ViewHolderSectionHeader(l: View) : RecyclerView.ViewHolder(l) {

        val textLabel: AppCompatTextView

        init {
            textLabel = l.findViewById(R.id.textLabel)
            val schema = UISchema.sharedInstance()
            VIPViewUtils.setTypeface(textLabel, schema.fontSectionHeader)

            l.setBackgroundColor(schema.getColorSectionHeaderBackground(l.context))
            textLabel.setTextColor(schema.getColorSectionHeaderLabel(l.context))
        }
    }

    /**
     * The delete button's text and icon both use the schema's value color; when showButtonImages
     * is false the icon is removed so only the text shows.
     */
    class ViewHolderSectionHeaderItem(l: View) : RecyclerView.ViewHolder(l) {

        val textLabel: AppCompatTextView
        val buttonDeleteItem: MaterialButton

        init {
            textLabel = l.findViewById(R.id.textLabel)
            buttonDeleteItem = l.findViewById(R.id.buttonDeleteItem)
            val schema = UISchema.sharedInstance()

            l.setBackgroundColor(schema.getColorSectionHeaderBackground(l.context))
            VIPViewUtils.setTypeface(textLabel, schema.fontSectionHeader)
            textLabel.setTextColor(schema.getColorSectionHeaderLabel(l.context))

            if (schema.fontButton != null) {
                buttonDeleteItem.typeface = schema.fontButton
            }
            buttonDeleteItem.setTextColor(schema.getColorValue(l.context))
            if (!schema.showButtonImages) {
                buttonDeleteItem.icon = null
            }
            else {
                // A state list with a single empty state set matches every state, so the icon
                // keeps the value color whether pressed, focused or disabled.
                buttonDeleteItem.iconTint = ColorStateList(arrayOf(intArrayOf()), intArrayOf(schema.getColorValue(l.context)))
            }
        }
    }

    class ViewHolderLabel(l: View) : RecyclerView.ViewHolder(l) {
        val textLabel : AppCompatTextView

        init {
            // The row view itself must be an AppCompatTextView; any other root view throws
            // ClassCastException here.
            textLabel = l as AppCompatTextView
            val schema = UISchema.sharedInstance()
            VIPViewUtils.setTypeface(textLabel, schema.fontBody)
            textLabel.setTextColor(schema.getColorTextPrimary(l.context))
        }
    }

    class ViewHolderButton(l: View) : RecyclerView.ViewHolder(l) {
        val button: MaterialButton

        init {
            val schema = UISchema.sharedInstance()
            button = l.findViewById(R.id.button)
            if (schema.fontButton != null) {
                button.typeface = schema.fontButton
            }
            schema.setMaterialButtonStyle(l.context, button, false)
        }
    }

   /**
    * Each footer image is set to GONE when the schema has nothing for it, so it takes no space in
    * the row.
    */
   class ViewHolderFooterLogos(l: View) : RecyclerView.ViewHolder(l) {

       val mImageLogo : ImageView
       val mImageRegulatory : ImageView

       init {
           val schema = UISchema.sharedInstance()

           mImageLogo = l.findViewById(R.id.imageFooter)
           val logoBitmap = schema.bitmapLogo
           if (logoBitmap != null) {
               mImageLogo.setImageBitmap(logoBitmap)
               mImageLogo.visibility = View.VISIBLE
           }
           else
               mImageLogo.visibility = View.GONE

           mImageRegulatory = l.findViewById(R.id.imageRegulatory)
           // A non-null resource id is shown together with its content description, so screen
           // readers can announce the regulatory image.
           val regulatoryDrawable = schema.imageRegulatoryResourceId
           if (regulatoryDrawable != null) {
               mImageRegulatory.setImageResource(regulatoryDrawable)
               mImageRegulatory.contentDescription = schema.imageRegulatoryContentDescription
               mImageRegulatory.visibility = View.VISIBLE
           }
           else
               mImageRegulatory.visibility = View.GONE
       }
    }

    /**
     * Same views as ViewHolderFooterLogos, but the regulatory image stays hidden whatever the
     * schema holds.
     */
    class ViewHolderFooterLogosNoRegulatory(l: View) : RecyclerView.ViewHolder(l) {

        val mImageLogo : ImageView
        val mImageRegulatory : ImageView

        init {
            val schema = UISchema.sharedInstance()

            mImageLogo = l.findViewById(R.id.imageFooter)
            if (schema.bitmapLogo != null) {
                mImageLogo.setImageBitmap(schema.bitmapLogo)
                mImageLogo.visibility = View.VISIBLE
            }
            else
                mImageLogo.visibility = View.GONE

            mImageRegulatory = l.findViewById(R.id.imageRegulatory)
            mImageRegulatory.visibility = View.GONE // No regulatory logos for this case
        }
    }

    class ErrorImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var myImage: ImageView = itemView.findViewById(R.id.error_image)
    }

    /**
     * Title and description take the schema body font; the icon is only looked up, not styled
     * here.
     */
    class ErrorInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var description: TextView
        var icon: ImageView

        init {
            val schema = UISchema.sharedInstance()
            title = itemView.findViewById(R.id.msg_title)
            VIPViewUtils.setTypeface(title, schema.fontBody)
            description = itemView.findViewById(R.id.msg_description)
            VIPViewUtils.setTypeface(description, schema.fontBody)
            icon = itemView.findViewById(R.id.msg_icon)
        }
    }

    /**
     * As a fun interface it can be passed as a Kotlin lambda.
     */
    fun interface IViewHolderClickHandler {
        /**
         * When a user taps a button enclosed in this viewholder
         *
         * @param caller The button tapped
         * @param position Position in recyclerview
         */
        fun onClick(caller: View, position: Int)
    }
}
