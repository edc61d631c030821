/*
 * Overrides menu handling from SharedUnitSettings. The milling item opens MillingActivity and the
 * settings item opens MoreActivity, both with CLEAR_TOP, which closes any activities above an
 * existing instance of the target.
 */
package com.syrezo.milling.activities;

import android.content.Intent;
import android.view.MenuItem;

import com.syrezo.library.activities.SharedUnitSettings;
import com.syrezo.millingcalculator.R;

public class UnitSettingActivity extends SharedUnitSettings {
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            
            case R.id.menu_milling:
                Intent millingIntent = new Intent(UnitSettingActivity.this, MillingActivity.class);
                millingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(millingIntent);
                break;
            
            case R.id.menu_settings:
                
                Intent moreIntent = new Intent(UnitSettingActivity.this, MoreActivity.class);
                moreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(moreIntent);
                break;
            
        }
        // Returns true for every item, unmatched ones included, so the superclass handler is never
        // reached.
        return true;
    }
}
