/*
 * Exercises CTIUtils on URL queries, the crm preference, the log config path, copying, tree
 * deletion, stream reading, the unpacked registration tool and the mode digest. The tests use real
 * files under target/cti-utils-test and the home folder, the bridge preferences and an environment
 * variable, so results depend on the machine.
 */
package com.syratec.ws.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syratec.integrations.client.common.PathUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.junit.Test;

public class CTIUtilsTest {

    private static final File WORK = new File("target/cti-utils-test");

    @Test
    public void addsQueriesToUrls() {
        // The added query goes before the fragment and joins an existing one with '&'. For
        // example, ?a=1#f plus b=2 gives ?a=1&b=2#f, and a URL without a query gets a '?'.
        assertEquals("http://h:1/p?a=1&b=2#f", CTIUtils.addQueryToUrl("http://h:1/p?a=1#f", "b=2"));
        assertEquals("http://h/p?b=2", CTIUtils.addQueryToUrl("http://h/p", "b=2"));
        assertEquals("b=2", CTIUtils.concatQuery("", "b=2"));

        CTIUtils.getBridgePrefs().put("crm", "sales");
        assertEquals("crm=sales", CTIUtils.getCrmQueryParam());
        // Once the key is removed, the param still names crm, with the text null as its value.
        CTIUtils.getBridgePrefs().remove("crm");
        assertEquals("crm=null", CTIUtils.getCrmQueryParam());
    }

    @Test
    public void readsExternalLogConfigFileUrlAsPath() {
        // The external log config is expected back as an absolute file path, so the run must point
        // it at pom.xml.
        assertEquals(new File("pom.xml").getAbsolutePath(), CTIUtils.getExternalLogConfigPath());
        assertTrue(CTIUtils.IS_CUSTOM_LOG4J_CONF_ENABLED);
    }

    @Test
    public void deletesTreesAndCopiesFiles() throws Exception {
        File tree = new File(WORK, "tree");
        File nested = new File(tree, "a/b");
        // mkdirs returns false when an earlier run left the folders, so isDirectory accepts that
        // case.
        assertTrue(nested.mkdirs() || nested.isDirectory());
        CTIUtils.copyFile(new ByteArrayInputStream(new byte[] {1, 2, 3}), new File(nested, "f").getPath());
        assertArrayEquals(new byte[] {1, 2, 3},
            CTIUtils.readStreamAsBytes(new FileInputStream(new File(nested, "f"))));

        assertTrue(CTIUtils.deleteDirectory(tree));
        assertFalse(tree.exists());
        assertFalse(CTIUtils.deleteDirectory(tree));
    }

    @Test
    public void readsWholeStreams() throws Exception {
        StringBuilder text = new StringBuilder();
        // The text is 1400 characters of two- and three-byte UTF-8 sequences, 3500 bytes, so any
        // mis-split character shows as a mismatch.
        for (int i = 0; i < 700; i++) {
            text.append("\u00e9\u20ac");
        }
        assertEquals(text.toString(), CTIUtils.readStreamAsString(
            new ByteArrayInputStream(text.toString().getBytes("UTF-8")), "UTF-8"));

        byte[] bytes = new byte[1000];
        // The values wrap as bytes: i=127 gives -128 and i=255 gives 0, so negative and zero bytes
        // must survive.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i + 1);
        }
        assertArrayEquals(bytes, CTIUtils.readStreamAsBytes(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void registersThroughUnpackedTool() throws Exception {
        File tool = new File(PathUtils.FIVE9_BASE_DIR + "\\Softphone8.0.70\\RegSvrEx.exe");
        tool.delete();
        try {
            // This first call only has to unpack the tool, so its exception is ignored and the
            // file is checked instead.
            CTIUtils.regSvrEx("pom.xml", new String[] {"/register"});
        } catch (Exception e) {
            // the unpacked copy has no run bit yet
        }
        assertTrue("tool not unpacked", tool.isFile());
        assertTrue(tool.setExecutable(true));

        CTIUtils.regSvrEx(new File("pom.xml").getAbsolutePath(), new String[] {"/register"});
        try {
            CTIUtils.regSvrEx(new File("missing.dll").getAbsolutePath(), new String[] {"/register"});
            fail("missing library registered");
        } catch (Exception e) {
            assertEquals("RegSvrEx.exe error code = 1", e.getMessage());
        }
    }

    @Test
    public void checksModeDigest() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(
            System.getenv(CTIUtils.F9_CTI_ENABLE).getBytes("UTF-8"));
        assertTrue(CTIUtils.isModeEnabled(digest));
        digest[0]++;
        assertFalse(CTIUtils.isModeEnabled(digest));
    }
}
