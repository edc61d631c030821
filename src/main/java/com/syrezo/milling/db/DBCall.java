package com.syrezo.milling.db;

import com.syrezo.library.db.DataProvider;

// This class entends DataProvider class to get the data from the DataBase
public class DBCall extends DataProvider {
    
    /**
     * Package, database file name and provider authority that DataProvider uses for this app's
     * data.
     */
    @Override
    public String getPackage() {
        
        return "com.syrezo.millingcalculator";
    }
    
    @Override
    public String databaseName() {
        return "SCMCData-populated.sqlite";
    }
    
    @Override
    public String getProviderName() {
        return "com.syrezo.millingcalculator.db.DataProvider";
    }
    
}
