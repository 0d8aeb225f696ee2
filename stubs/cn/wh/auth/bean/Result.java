// Stand-in for the network identity auth SDK's result.
package cn.wh.auth.bean;

public class Result {
    private String resultCode;
    private String resultDesc;
    private String resultData;

    public Result(String resultCode, String resultDesc, String resultData) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.resultData = resultData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getResultData() {
        return resultData;
    }
}
