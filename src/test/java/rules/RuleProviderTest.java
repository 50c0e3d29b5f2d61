/*
 * Checks that in a fresh Robolectric app, where the test writes no rules file, RuleProvider's raw
 * rules are exactly DefaultRules' content and parse as an AllRuleBean of version "0".
 */
package rules;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.cynero.download.bean.api.AllRuleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleProviderTest {

    @Test
    public void rulesLoadFromTheDefaultRulesWhenNoFileExists() {
        String raw = RuleProvider.getInstance().rawRules();

        assertEquals(DefaultRules.getContent(), raw);
        assertEquals("0", JSON.parseObject(raw, AllRuleBean.class).getVersion());
    }
}
