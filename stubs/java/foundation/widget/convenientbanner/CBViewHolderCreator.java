// Stand-in for the maker's base library (not served): makes the page holders of a ConvenientBanner.
package foundation.widget.convenientbanner;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
