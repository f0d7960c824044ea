/*
 * Exception carrying an upload error code and message, plus optional request details (url, time,
 * signature string, signed flag) that callers set through the public fields.
 */
package com.velnora.lekuaisong.upload;

public class UpYunException extends Exception {
    public int code;
    public String message;
    public String url;
    public long time;
    public String signString;
    public boolean signed;

    public UpYunException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UpYunException [");
        b.append("code=").append(this.code).append(", ");
        // Null message, url and signString are left out; for example, code 401 with message "x"
        // and nothing else set prints "UpYunException [code=401, message=x, time=0,
        // isSigned=false]".
        b.append(this.message != null?"message=" + this.message + ", ":"");
        b.append(this.url != null?"url=" + this.url + ", ":"");
        b.append("time=").append(this.time).append(", ");
        b.append(this.signString != null?"signString=" + this.signString + ", ":"");
        b.append("isSigned=").append(this.signed).append("]");
        return b.toString();
    }
}
