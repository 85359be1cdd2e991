/*
 * Decides whether a TLS peer's certificate is valid for a host name. IP literals are compared with
 * iPAddress subject alternative names, and other hosts with dNSName entries, which may use
 * single-label wildcards. Only when a certificate has no dNSName entries is the first CN of the
 * subject DN parsed and matched. verify takes the first peer certificate from the session and
 * passes it to matchesCertificate, which relies on getSubjectAltNamesOfType and matchesDomain. All
 * fields are static final, so the shared INSTANCE carries no per-connection state.
 */
package tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import x500.DnParser;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();
    public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * Returns IP-address names (tag 7) followed by DNS names (tag 2), in a list sized up front to
     * hold both.
     */
    public static ArrayList<String> getSubjectAltNames(X509Certificate certificate) {
        List<String> ipList = getSubjectAltNamesOfType(certificate, 7);
        List<String> dnsList = getSubjectAltNamesOfType(certificate, 2);
        ArrayList<String> names = new ArrayList<>(ipList.size() + dnsList.size());
        names.addAll(ipList);
        names.addAll(dnsList);
        return names;
    }

    /**
     * Collects the string values of subject alternative names whose GeneralName tag equals type;
     * in X.509, 2 is dNSName and 7 is iPAddress. Entries that are null, have fewer than two items,
     * or carry a null tag or value are skipped. A certificate without the extension, or one whose
     * extension fails to parse, yields an immutable empty list, so callers must not add to the
     * result.
     */
    public static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList<String> names = new ArrayList<>();
        try {
            Collection<List<?>> entries = certificate.getSubjectAlternativeNames();
            if (entries == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : entries) {
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType != null && entryType == type) {
                        // The String cast is reached only for entries whose tag matched the
                        // requested type.
                        String value = (String) entry.get(1);
                        if (value != null) {
                            names.add(value);
                        }
                    }
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    public static boolean matchesCertificate(X509Certificate certificate, String host) {
        boolean result = false;
        // IP literals are compared only with iPAddress entries, ignoring case so that hex letters
        // in IPv6 text match. With no matching entry the result is false, and there is no CN
        // fallback.
        if (IP_ADDRESS_PATTERN.matcher(host).matches()) {
            List<String> ips = getSubjectAltNamesOfType(certificate, 7);
            int count = ips.size();
            for (int i = 0; i < count; i++) {
                if (host.equalsIgnoreCase(ips.get(i))) {
                    return true;
                }
            }
            return false;
        }
        String normalizedHost = host.toLowerCase(Locale.US);
        List<String> dnsNames = getSubjectAltNamesOfType(certificate, 2);
        int count2 = dnsNames.size();
        boolean hasCN = false;
        for (int i = 0; i < count2; i++) {
            if (matchesDomain(normalizedHost, dnsNames.get(i))) {
                return true;
            }
            // hasCN turns true as soon as any dNSName entry exists. The CN fallback below
            // therefore runs only when the certificate has no dNSName entries at all, and a
            // certificate whose DNS names all fail is rejected without looking at its CN.
            hasCN = true;
        }
        if (!hasCN) {
            // Without DNS names, fall back to the first common name of the subject DN
            X500Principal subject = certificate.getSubjectX500Principal();
            // The cursor fields are reset, and chars gets its own copy of the DN text, because the
            // value loops below overwrite it in place while unescaping.
            DnParser parser = new DnParser(subject, 1);
            parser.pos = 0;
            parser.beg = 0;
            parser.end = 0;
            parser.cur = 0;
            String dn = parser.dn;
            parser.chars = dn.toCharArray();
            String commonName = null;
            // Walks attribute-value pairs from left to right. A null first attribute type leaves
            // commonName null, so the result stays false.
            String attributeType = parser.nextAttributeType();
            if (attributeType != null) {
                while (true) {
                    int length = parser.length;
                    // Reaching the end of the DN right after an attribute type ends the scan
                    // without a value.
                    if (parser.pos == length) {
                        break;
                    }
                    String value;
                    char first = parser.chars[parser.pos];
                    if (first == '"') {
                        // Quoted value
                        parser.pos++;
                        // beg marks where the decoded value starts; end is the write index for
                        // decoded characters, and pos is the read index.
                        parser.beg = parser.pos;
                        parser.end = parser.pos;
                        while (true) {
                            if (parser.pos == length) {
                                // An opening quote that is never closed throws
                                // IllegalStateException.
                                throw new IllegalStateException("Unexpected end of DN: ".concat(dn));
                            }
                            char ch = parser.chars[parser.pos];
                            if (ch == '"') {
                                parser.pos++;
                                while (parser.pos < length && parser.chars[parser.pos] == ' ') {
                                    parser.pos++;
                                }
                                // Spaces after the closing quote are skipped so that pos lands on
                                // the separator; neither quote is part of the value.
                                value = new String(parser.chars, parser.beg, parser.end - parser.beg);
                                break;
                            }
                            if (ch == '\\') {
                                parser.chars[parser.end] = parser.getEscaped();
                            } else {
                                parser.chars[parser.end] = ch;
                            }
                            parser.pos++;
                            parser.end++;
                        }
                    } else if (first == '#') {
                        // Hex-encoded value
                        int start = parser.pos;
                        // A hex value needs at least five characters counting the '#', e.g.
                        // "#0403"; "#04" throws here.
                        if (start + 4 >= length) {
                            throw new IllegalStateException("Unexpected end of DN: ".concat(dn));
                        }
                        parser.beg = start;
                        parser.pos = start + 1;
                        while (true) {
                            int position = parser.pos;
                            if (position == length) {
                                parser.end = position;
                                break;
                            }
                            char[] chars = parser.chars;
                            int ch = chars[position];
                            // The hex text ends at a separator or at the end of the DN. It also
                            // ends at a space, after which any further spaces are skipped.
                            if (ch == '+' || ch == ',' || ch == ';') {
                                parser.end = position;
                                break;
                            }
                            if (ch == ' ') {
                                parser.end = position;
                                parser.pos = position + 1;
                                while (parser.pos < length && parser.chars[parser.pos] == ' ') {
                                    parser.pos++;
                                }
                                break;
                            }
                            if (ch >= 'A' && ch <= 'F') {
                                // Upper-case hex digits are lower-cased in place by adding 32 to
                                // the char code, so 'A' becomes 'a'.
                                chars[position] = (char) (ch + 32);
                            }
                            parser.pos = position + 1;
                        }
                        int hexLength = parser.end - parser.beg;
                        // hexLength includes the '#', so it must be odd: one '#' plus two digits
                        // per byte. For example, "#0403" gives 5 and two bytes.
                        if (hexLength < 5 || (hexLength & 1) == 0) {
                            throw new IllegalStateException("Unexpected end of DN: ".concat(dn));
                        }
                        int byteCount = hexLength / 2;
                        byte[] bytes = new byte[byteCount];
                        int index = parser.beg + 1;
                        for (int j = 0; j < byteCount; j++) {
                            bytes[j] = (byte) parser.getByte(index);
                            index += 2;
                        }
                        // The value passed on is the hex text itself, with the '#' and the
                        // lower-cased digits.
                        value = new String(parser.chars, parser.beg, hexLength);
                    } else if (first != '+' && first != ',' && first != ';') {
                        // Unquoted value, trailing spaces are dropped
                        parser.beg = parser.pos;
                        parser.end = parser.pos;
                        while (true) {
                            int position = parser.pos;
                            if (position >= length) {
                                value = new String(parser.chars, parser.beg, parser.end - parser.beg);
                                break;
                            }
                            char[] chars = parser.chars;
                            char ch = chars[position];
                            if (ch == ' ') {
                                // cur records where this run of spaces begins in the output. The
                                // spaces are copied through so they survive if more text follows.
                                int spaceStart = parser.end;
                                parser.cur = spaceStart;
                                parser.pos = position + 1;
                                parser.end = spaceStart + 1;
                                chars[spaceStart] = ' ';
                                int next;
                                while (true) {
                                    next = parser.pos;
                                    if (next >= length || parser.chars[next] != ' ') {
                                        break;
                                    }
                                    parser.chars[parser.end++] = ' ';
                                    parser.pos = next + 1;
                                }
                                char following;
                                // A run of spaces that reaches the end or a separator is trailing
                                // and is cut off through cur, e.g. "John  Smith ," yields "John
                                // Smith". Otherwise scanning continues and the spaces stay inside
                                // the value.
                                if (next == length || (following = parser.chars[next]) == ',' || following == '+' || following == ';') {
                                    value = new String(parser.chars, parser.beg, parser.cur - parser.beg);
                                    break;
                                }
                            } else if (ch == '\\') {
                                chars[parser.end++] = parser.getEscaped();
                                parser.pos++;
                            } else if (ch == ';' || ch == '+' || ch == ',') {
                                value = new String(chars, parser.beg, parser.end - parser.beg);
                                break;
                            } else {
                                chars[parser.end++] = ch;
                                parser.pos = position + 1;
                            }
                        }
                    } else {
                        // A separator right where the value should start gives an empty value.
                        value = "";
                    }
                    // Only the first CN attribute in the DN text counts; the scan stops here.
                    if ("cn".equalsIgnoreCase(attributeType)) {
                        commonName = value;
                        break;
                    }
                    int separatorIndex = parser.pos;
                    if (separatorIndex >= length) {
                        break;
                    }
                    char separator = parser.chars[separatorIndex];
                    // After a value only ',', ';' or '+' may follow. Anything else, or a separator
                    // with no attribute type after it, throws IllegalStateException.
                    if (separator != ',' && separator != ';' && separator != '+') {
                        throw new IllegalStateException("Malformed DN: ".concat(dn));
                    }
                    parser.pos = separatorIndex + 1;
                    attributeType = parser.nextAttributeType();
                    if (attributeType == null) {
                        throw new IllegalStateException("Malformed DN: ".concat(dn));
                    }
                }
            }
            if (commonName != null) {
                // A CN is matched with the same wildcard rules as dNSName entries.
                result = matchesDomain(normalizedHost, commonName);
            }
        }
        return result;
    }

    /**
     * Returns false for a null or empty host or pattern, for either one starting with '.', and for
     * either one ending with "..". Otherwise it compares them exactly, or, for a pattern beginning
     * with "*.", by wildcard.
     */
    public static boolean matchesDomain(String host, String pattern) {
        if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..")) {
            return false;
        }
        if (pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
            // Both sides get a trailing dot so that "example.com" and "example.com." compare
            // equal.
            if (!host.endsWith(".")) {
                host = host + '.';
            }
            if (!pattern.endsWith(".")) {
                pattern = pattern + '.';
            }
            // Only the pattern is lower-cased here; the host must already be lower case, as
            // matchesCertificate ensures.
            String wildcard = pattern.toLowerCase(Locale.US);
            if (!wildcard.contains("*")) {
                return host.equals(wildcard);
            }
            // A wildcard pattern is accepted only when it has a leading "*." and no other '*'
            // (char code 42), is not the bare "*.", and is no longer than the host. For example,
            // host "example.com." is shorter than "*.example.com." and fails here.
            if (!wildcard.startsWith("*.") || wildcard.indexOf(42, 1) != -1 || host.length() < wildcard.length() || "*.".equals(wildcard)) {
                return false;
            }
            String domainSuffix = wildcard.substring(1);
            if (!host.endsWith(domainSuffix)) {
                return false;
            }
            // The wildcard may only stand for a single label
            int prefixLength = host.length() - domainSuffix.length();
            return prefixLength <= 0 || host.lastIndexOf(46, prefixLength - 1) == -1;
        }
        return false;
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        try {
            return matchesCertificate((X509Certificate) session.getPeerCertificates()[0], host);
        } catch (SSLException e) {
            return false;
        }
    }
}
