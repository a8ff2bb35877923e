// Stand-in for the maker's base library (not served): reply codes of the REST layer.
package foundation.enums;

public enum RestApiCode {
    Code200(200), Code300(300), Code400(400), Code401(401), Code404(404), Code500(500), CodeUnknown(-1);

    public final int code;

    RestApiCode(int code) {
        this.code = code;
    }

    public static RestApiCode createCode(int code) {
        for (RestApiCode c : values()) {
            if (c.code == code) return c;
        }
        return CodeUnknown;
    }
}
