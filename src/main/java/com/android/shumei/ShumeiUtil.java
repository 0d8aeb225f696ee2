/*
 * Configures and starts the SmAntiFraud SDK from an application Context, an organization id and a
 * channel. The one static method fills an SmOption with fixed profile and cloud-config endpoints,
 * a fixed public key, HTTPS and a set of data kinds to skip. It then passes the option to
 * SmAntiFraud.create. Anything thrown inside the try is printed and swallowed, so a failed start
 * does not reach the caller.
 */
package com.android.shumei;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.HashSet;
import java.util.Set;

public class ShumeiUtil {
    public static void initAntiFraud(Context app, String orgId, String channel) {
        // The i call and the o call after the catch take the same argument. o still runs when
        // setup throws, because the catch does not rethrow.
        AppMethodBeat.i(18174);
        try {
            SmAntiFraud.SmOption smOption = new SmAntiFraud.SmOption();
            smOption.setChannel(channel);
            smOption.setOrganization(orgId);
            smOption.setUrl("https://fp-it-ipv6.fengkongcloud.com/v3/profile/android");
            smOption.setConfUrl("https://fp-it-ipv6.fengkongcloud.com/v3/cloudconf");
            smOption.setAinfoKey("smsdkshumeiorganizationflag");
            smOption.setPublicKey("MIIDOzCCAiOgAwIBAgIBMDANBgkqhkiG9w0BAQUFADA4MQswCQYDVQQGEwJDTjENMAsGA1UECwwEQ05DQjEaMBgGA1UEAwwRZS5iYW5rLmVjaXRpYy5jb20wHhcNMTgwMjExMDg0NTIyWhcNMzgwMjA2MDg0NTIyWjA4MQswCQYDVQQGEwJDTjENMAsGA1UECwwEQ05DQjEaMBgGA1UEAwwRZS5iYW5rLmVjaXRpYy5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCkF+2AicVKj7SaHw3dbJt3i6fkL1WfLw1WRqe8r8Cc7qJOshaqNvCzW1qRX6E5H/umtl1Uj99V07uewUFk96xY/+s/GuBnbGoSrcu3OAHDgEGuY5atZo+umIk7LufAif2VUcNGY3nWxGcig20ExO/6nAf/G3Xxo4QL8fBdPG/prOXxSvtJiPls1Qg9zzSgAH+HMCAINMsuJmzDQiTt6Me8k7YHts+jWQF7KF25plITcW1Qmy3Aw8qYjVhbHn8KTAEeuQhmM5RS6KP1Hu71q4DYOWcx44QThSbiAYwG1JQBBwM8XnBfVYMpr6Qi0owibNYoZ/S6xwfRFGB0W1HeG9WfAgMBAAGjUDBOMB0GA1UdDgQWBBT0iLEXY9HIKNy5DG4d72l+R7Nf1zAfBgNVHSMEGDAWgBT0iLEXY9HIKNy5DG4d72l+R7Nf1zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQB5MWz1RGFG537rJCtHp+LqxR9iJSFsHiW3ZoLIAeyD0oJ69RcL2gE/TNWmE9zYUkd9TdNtXqxlNPpj1P1/+x781neWnGou/n/XFS82T5S339X3DIjHc/IqOzwnxEOKH2V0NmK9iKgx6H05Q9MMvUXFsL3QK2hDMAVY28roRiC4S1yfJJaA08DfvXZf6cVx1xfWl+ks57+3knkoWap1rjwh1RdGk5ChPbzD0AnAcWTMWRCbjuJnttlmWZnI1I6mhcQUKUEMoj8sR8m11YJ5woscYPsIle/rJOOosuMghczD1vRcg3eLUaWn1A5rsBa82RyxhiuYocEQVX59Hy6v3npT");
            // These ten names go to setNotCollect; adding or removing one changes the exclusion
            // list the SDK receives.
            Set<String> notCollect = new HashSet<>();
            notCollect.add("apps");
            notCollect.add("imei");
            notCollect.add("mac");
            notCollect.add("riskapp");
            notCollect.add("imsi");
            notCollect.add("sn");
            notCollect.add("sensor");
            notCollect.add("sensorsData");
            notCollect.add("bootId");
            notCollect.add("simCountryISO");
            smOption.setNotCollect(notCollect);
            smOption.setUsingHttps(true);
            // create comes last so the SDK starts with every option already set.
            SmAntiFraud.create(app, smOption);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AppMethodBeat.o(18174);
    }
}
