/*
 * Checks the park list both as opened from the nearby map and as bare fragments. names waits until
 * a fragment's RecyclerView holds exactly n rows, then reads each row's txtName in order. The
 * first test goes from the map's list button through the 路外 tab to two fragment tabs, a row tap
 * and the row's navigation card. The second hosts two list fragments in a plain FragmentActivity
 * and compares their contents.
 */
package com.lanlatro.epark.qz.parks;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.activity.ParkInfoActivity;
import com.lanlatro.epark.qz.activity.ParkListActivity;
import com.lanlatro.epark.qz.fragment.ParkListFragment;
import com.lanlatro.epark.qz.model.ParkModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkListTest {
    @Before
    public void setUp() {
        Steps.backend();
        Steps.acceptProtocol();
        Steps.locate();
    }

    /** The names in the rows of the fragment's list, once it has n rows. */
    static List<String> names(Fragment f, int n) {
        // Ui.list lays the RecyclerView out on each poll, so rows appear as data arrives. The
        // count must be exactly n, not at least n.
        Steps.until(() -> Ui.list(f.getView()).getChildCount() == n);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(((TextView) Ui.list(f.getView()).getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        return l;
    }

    /** One tab per subtype around the fix; a row opens the park, its card starts navigation. */
    @Test
    public void tabsOfSubtypes() {
        MainActivity main = Ui.main(R.id.tab_nearby);
        main.findViewById(R.id.imgMapList).performClick();
        ParkListActivity list = Robolectric.buildActivity(ParkListActivity.class, Ui.next(main)).setup().get();
        Ui.text(list, "路外").performClick();
        // The test goes on only once the fragment manager holds both tab fragments. Indices 0 and
        // 1 are then read in the order the manager returns them.
        Steps.until(() -> list.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = list.getSupportFragmentManager().getFragments();
        assertEquals("[津淮街VIP泊位, 温陵路路内泊位, 刺桐路路内停车, 田安路路内停车]", names(tabs.get(0), 4).toString());
        assertEquals(6, names(tabs.get(1), 6).size());
        View row = Ui.list(tabs.get(0).getView()).getChildAt(0);
        row.performClick();
        Intent info = Ui.next(list);
        assertEquals(ParkInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("津淮街VIP泊位", ((ParkModel) info.getSerializableExtra("ParkModel")).getName());
        // The distance is read from the row that was tapped.
        assertEquals("距我2.0km", ((TextView) row.findViewById(R.id.txtDistance)).getText().toString());
        row.findViewById(R.id.llContainer).performClick();
        // The row's llContainer starts navigation from the fix to this park instead of opening the
        // park screen.
        assertEquals("geo:24.874,118.675?q=24.8786,118.6557", Ui.next(list).getDataString());
    }

    /** A ptype other than "0" keeps the parks of both that subtype and that ptype. */
    @Test
    public void subtypeAndPtypeFilters() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The two fragments share the first argument and the fix. They differ only in the two
        // middle arguments: "2","2" against "1","1".
        Fragment vip = ParkListFragment.getParkListFragment("5000", "2", "2", 24.874, 118.675);
        Fragment pub = ParkListFragment.getParkListFragment("5000", "1", "1", 24.874, 118.675);
        // commitNow runs the transaction before it returns, so both fragments have views when
        // names reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vip).add(android.R.id.content, pub).commitNow();
        assertEquals("[体育中心停车场, 东海湾商业中心停车场, 泉秀花园VIP停车场]", names(vip, 3).toString());
        assertEquals("[温陵路路内泊位, 刺桐路路内停车, 田安路路内停车]", names(pub, 3).toString());
    }
}
