package rules;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.cynero.base.BaseApp;
import com.cynero.download.bean.api.AllRuleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class RuleProviderTest {

    @Test
    public void rulesLoadFromTheDefaultRulesWhenNoFileExists() {
        String raw = RuleProvider.getInstance().rawRules();

        assertEquals(DefaultRules.getContent(), raw);
        assertEquals("0", JSON.parseObject(raw, AllRuleBean.class).getVersion());
    }
}
