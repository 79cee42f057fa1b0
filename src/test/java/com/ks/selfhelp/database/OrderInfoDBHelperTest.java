/*
 * Runs one AdsInfo row through OrderInfoDBHelper on the Robolectric application: insert, insert
 * again under the same id, query all and by filecrc, then delete all, checking the row count at
 * each step.
 */
package com.ks.selfhelp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoDBHelperTest {

    @Test
    public void insertUpdatesBySameIdQueriesAndDeletes() {
        OrderInfoDBHelper db = new OrderInfoDBHelper(RuntimeEnvironment.getApplication());
        AdsInfo ad = new AdsInfo();
        ad.setId("ad'1"); // a quote must survive the SQL literal
        ad.setFilecrc("crc'1");
        ad.setTitle("old");
        // On success, insert gives a positive row id.
        long row = db.insert(ad);
        assertTrue(row > 0);

        ad.setTitle("new");
        db.insert(ad); // same id: the row is updated, not added

        List<AdsInfo> all = db.queryAll();
        assertEquals(1, all.size());
        assertEquals("new", all.get(0).getTitle());
        assertEquals("ad'1", db.queryByFilecrc("crc'1").getId());
        // An unknown filecrc gives back an AdsInfo whose id is an empty string, not null.
        assertEquals("", db.queryByFilecrc("other").getId());

        // deleteAll returns the number of rows it removed, which is the single row left after the
        // update.
        assertEquals(1, db.deleteAll());
        assertEquals(0, db.queryAll().size());
    }
}
