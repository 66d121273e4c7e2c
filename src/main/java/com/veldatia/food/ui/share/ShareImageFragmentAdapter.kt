/*
 * Pages share images in a ViewPager, one ShareImageFragment per path in photoList.
 */
package com.veldatia.food.ui.share

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.ViewGroup

import java.util.ArrayList

class ShareImageFragmentAdapter(val fragmentManager: FragmentManager, private val photoList: ArrayList<String>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return ShareImageFragment.newInstance(photoList[position])
    }

    override fun getCount(): Int {
        return photoList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // FragmentPagerAdapter may return an existing fragment here, so the path is set again to
        // match the current list.
        val fragment = super.instantiateItem(container, position) as ShareImageFragment
        fragment.setPhoto(photoList[position])
        return fragment
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged treat every page as changed and rebuild it.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
