// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;

enum LongValueParser implements access$100<String, com.welrorel.protection.functional.isSubclassErrorHandlingOn> {
    INSTANCE;

    @Override
    public com.welrorel.protection.functional.isSubclassErrorHandlingOn protection(String value) { return TokenFetcher.callParseId(value); }
}
