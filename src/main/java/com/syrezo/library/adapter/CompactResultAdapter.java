/*
 * Feeds a ViewPager with one fragment per result entry, each built by
 * ResultCompactViewPager.getFragmentInstance from its position and entry. The constructor and
 * setCompactResultEntity both copy the given entries into a list of the adapter's own, and both
 * skip the first entry whenever RawActivity.isCompareLayoutAvailable is set. Because
 * getItemPosition reports every page as changed, a notifyDataSetChanged after
 * setCompactResultEntity rebuilds all pages from the new list.
 */
package com.syrezo.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.syrezo.library.activities.RawActivity;
import com.syrezo.library.entity.ResultEntity;
import com.syrezo.library.views.ResultCompactViewPager;

import java.util.ArrayList;

public class CompactResultAdapter extends FragmentStatePagerAdapter {
	ArrayList<ResultEntity> resultEntity = new ArrayList<ResultEntity>();

    public CompactResultAdapter(FragmentManager fm,
                                ArrayList<ResultEntity> resultEntity) {
        super(fm);
        // With the flag set, index 0 is left out: a 4-entry list gives 3 pages, and an empty or
        // 1-entry list gives none.
        if(RawActivity.isCompareLayoutAvailable){
        for (int i=1;i<resultEntity.size();i++) {
            this.resultEntity .add(resultEntity.get(i));
        }
        }else{
        	for (int i=0;i<resultEntity.size();i++) {
                this.resultEntity .add(resultEntity.get(i));
            }
        }
    }
    public void setCompactResultEntity(ArrayList<ResultEntity> resultEntity){
        // A new list replaces the old one, but the pager only sees it once the caller invokes
        // notifyDataSetChanged.
        this.resultEntity = new ArrayList<ResultEntity>();
        if(RawActivity.isCompareLayoutAvailable){
        for (int i=1;i<resultEntity.size();i++) {
            this.resultEntity .add(resultEntity.get(i));
        }
        }else{
        	for (int i=0;i<resultEntity.size();i++) {
                this.resultEntity .add(resultEntity.get(i));
            }
        }
    }
    @Override
    public Fragment getItem(int position) {
        return ResultCompactViewPager.getFragmentInstance(position, resultEntity.get(position));
    }

    @Override
    public int getCount() {
        return resultEntity.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on each data change instead
        // of keeping existing fragments.
        return POSITION_NONE;
    }

    /**
     * The list holds the same entity objects the caller passed in, so zeroing them here also
     * changes the caller's entries; a null or empty list does nothing.
     */
    public void resetEntities(){
        if(resultEntity!=null && resultEntity.size()>0){
            for(int i=0;i<resultEntity.size();i++){
                resultEntity.get(i).setCurrentValue(0.0);
                resultEntity.get(i).setProposedValue(0.0);
            }
        }
    }

}
