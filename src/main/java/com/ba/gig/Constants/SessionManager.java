/*
 * Stores the signed-in user's session in one private SharedPreferences file and reads it back. The
 * constructor opens that file and a single editor, and every setter then shares that editor: it
 * writes one key and persists it. Each getter returns a fixed default when its key is absent. The
 * password alone is not kept as plain text: setPassword seals it with AES-GCM under an Android
 * Keystore key made by passwordKey, and getPassword opens it again.
 */
package com.ba.gig.Constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SessionManager {
    /**
     * The fields from here to principleMemberName hold preference key names, not values; each
     * getter and setter pair reads and writes under one of them, so renaming a string here leaves
     * values already saved under the old name unreadable.
     */
    private String isLogin = "isLoginKey";
    private String isMoreThanOneActivePolicy = "isMoreThanOneActivePolicyKey";
    private String isEnableFingurePrint = "isEnableFingurePrintKey";
    private String isDiscountOptionApplicable = "isDiscountOptionApplicable";
    private String isClaimRegisterSmsVisibility = "isClaimRegisterSmsVisibility";
    private String isSmsClaimRegisterApplicable = "isSmsClaimRegisterApplicable";
    private String name = "nameKey";
    private String password = "passwordKey";
    private String sealedPassword = "sealedPasswordKey";
    private String token = "tokenKey";
    private String policyNumber = "policyNumberKey";
    private String memberNumber = "memberNumberKey";
    private String networkId = "networkIdKey";
    private String packageNumber = "packageNumberKey";
    private String updateAllowed = "updateAllowed";
    private String isPrincipleMember = "isPrincipleMember";
    private String relationshipDesc = "relationshipDesc";
    private String principleMemberName = "principleMemberName";

    /**
     * Both are set once in the constructor, and every setter shares the one editor, so an edit
     * made by one setter is persisted along with the next.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    // Preferences name
    private String gigLoginPreference = "gigLoginPreference";


    /**
     * MODE_PRIVATE keeps the file readable only by this app; any SessionManager made with any
     * Context of the app sees the same stored values.
     */
    public SessionManager(Context context) {
        loginPreferences = context.getSharedPreferences(gigLoginPreference, Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
    }

    public Boolean getIsLogin () {
        return loginPreferences.getBoolean(isLogin, false);
    }

    /**
     * The value written here is what getIsLogin returns, and clearSession later writes false to
     * the same key.
     */
    public void setIsLogin (Boolean isloged) {

        loginPrefsEditor.putBoolean(isLogin, isloged);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    public Boolean getIsMoreThanOneActivePolicy () {
        return loginPreferences.getBoolean(isMoreThanOneActivePolicy, false);
    }

    public void setIsMoreThanOneActivePolicy(Boolean isMoreThanOneActivePolicy){

        loginPrefsEditor.putBoolean(this.isMoreThanOneActivePolicy, isMoreThanOneActivePolicy);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    public Boolean getIsClaimRegisterSmsVisibility () {
        return loginPreferences.getBoolean(isClaimRegisterSmsVisibility, false);
    }

    public void setIsClaimRegisterSmsVisibility (Boolean isClaimRegisterSmsVisibility) {

        loginPrefsEditor.putBoolean(this.isClaimRegisterSmsVisibility, isClaimRegisterSmsVisibility);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    public Boolean getIsSmsClaimRegisterApplicable () {
        return loginPreferences.getBoolean(isSmsClaimRegisterApplicable, false);
    }

    public void setIsSmsClaimRegisterApplicable (Boolean isSmsClaimRegisterApplicable) {

        loginPrefsEditor.putBoolean(this.isSmsClaimRegisterApplicable, isSmsClaimRegisterApplicable);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    /**
     * The discount flag is stored as text, with default "False" capitalised, while
     * getUpdateAllowed defaults to lower-case "false", so callers comparing the text must match
     * each default's case.
     */
    public String getIsDiscountOptionApplicable () {
        return loginPreferences.getString(isDiscountOptionApplicable, "False");
    }

    public void setIsDiscountOptionApplicable (String isDiscountOptionApplicable) {

        loginPrefsEditor.putString(this.isDiscountOptionApplicable, isDiscountOptionApplicable);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    public Boolean getIsEnableFingurePrint () {
        return loginPreferences.getBoolean(isEnableFingurePrint, false);
    }

    public void setIsEnableFingurePrint (Boolean isEnableFingurePrint) {

        loginPrefsEditor.putBoolean(this.isEnableFingurePrint, isEnableFingurePrint);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    public String getName() {
        return loginPreferences.getString(name, "");
    }

    public void setName(String name) {

        loginPrefsEditor.putString(this.name, name);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    /**
     * Reads the sealed form first and falls back to the plain key. Any failure, such as a missing
     * or replaced Keystore key or altered data, is caught and yields "", the same as no password
     * at all. On Android before 6.0 setPassword never writes a sealed value, so this path is never
     * taken there.
     */
    public String getPassword() {
        String sealed = loginPreferences.getString(sealedPassword, null);
        // a password saved before passwords were sealed is read as it was saved
        if (sealed == null) {
            return loginPreferences.getString(password, "");
        }
        try {
            // Layout after decoding: bytes 0 to 11 are the IV, and the rest is ciphertext followed
            // by the 16-byte GCM tag.
            byte[] bytes = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A 128-bit tag length and the first 12 bytes as IV, matching what setPassword wrote.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, bytes, 0, 12));
            // doFinal checks the tag before returning any text; a mismatch throws, which the catch
            // below turns into "".
            return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The password is kept sealed (AES-GCM, the 12-byte IV first, in Base64) with a key that the
     * Android Keystore holds and never hands out. Android before 6.0 has no such keys, nor
     * fingerprint login, the one reader, so there no password is kept.
     */
    public void setPassword(String password) {

        // Both forms are removed first, so an older plain password never outlives a new save, and
        // a failed seal or older Android leaves no password at all rather than a stale one.
        loginPrefsEditor.remove(this.password);
        loginPrefsEditor.remove(sealedPassword);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // No IV is passed, so the Keystore cipher picks a random one; getIV below reads it
                // back so it can be stored with the text.
                cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
                // A null password throws here and is caught, leaving both keys removed.
                byte[] text = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
                // Example: "abc" encrypts to 3 bytes plus a 16-byte tag, 19 bytes in all; with the
                // 12-byte IV that is 31 bytes, which NO_WRAP Base64 turns into 44 characters.
                byte[] sealed = new byte[12 + text.length];
                System.arraycopy(cipher.getIV(), 0, sealed, 0, 12);
                System.arraycopy(text, 0, sealed, 12, text.length);
                loginPrefsEditor.putString(sealedPassword, Base64.encodeToString(sealed, Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Persists the removals and, if sealing worked, the new sealed value together.
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    /** The Android Keystore's AES key for the password, made on first use. */
    private static SecretKey passwordKey() throws Exception {
        // The AndroidKeyStore must be loaded, with null parameters, before aliases can be queried.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // Reading and writing share this alias; once the key exists it is reused, so every stored
        // sealed value depends on it staying in the Keystore.
        if (keyStore.containsAlias("gigLoginPassword")) {
            return (SecretKey) keyStore.getKey("gigLoginPassword", null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM with no padding, the only mode the two callers use with it.
        generator.init(new KeyGenParameterSpec.Builder("gigLoginPassword", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
    public String getToken() {
        return loginPreferences.getString(token, "");
    }

    public void setToken(String token) {

        loginPrefsEditor.putString(this.token, token);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }
    public String getUpdateAllowed() {
        return loginPreferences.getString(updateAllowed, "false");
    }

    public void setUpdateAllowed(String updateAllowed) {

        loginPrefsEditor.putString(this.updateAllowed, updateAllowed);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    public String getPolicyNumber() {
        return loginPreferences.getString(policyNumber, "");
    }

    public void setPolicyNumber(String policyNumber) {

        loginPrefsEditor.putString(this.policyNumber, policyNumber);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }

    public String getMemberNumber() {
        return loginPreferences.getString(memberNumber, "");
    }

    public void setMemberNumber(String memberNumber) {

        loginPrefsEditor.putString(this.memberNumber, memberNumber);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    public String getNetworkId() {
        return loginPreferences.getString(networkId, "");
    }

    public void setNetworkId(String networkId) {

        loginPrefsEditor.putString(this.networkId, networkId);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    public String getPackageNumber() {
        return loginPreferences.getString(packageNumber, "");
    }

    public void setPackageNumber(String packageNumber) {

        loginPrefsEditor.putString(this.packageNumber, packageNumber);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    /**
     * Only the login flag is reset; token, name, password and policy values stay stored, and their
     * getters keep returning them.
     */
    public void clearSession() {
        loginPrefsEditor.putBoolean(this.isLogin, false);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    /**
     * The principal-member values are stored as text, and their getters below default to "".
     */
    public void setIsPrincipleMember(String isPrincipleMember) {

        loginPrefsEditor.putString(this.isPrincipleMember, isPrincipleMember);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    public void setRelationshipDesc(String relationshipDesc) {

        loginPrefsEditor.putString(this.relationshipDesc, relationshipDesc);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    public void setPrincipleMemberName(String principleMemberName) {

        loginPrefsEditor.putString(this.principleMemberName,principleMemberName);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
    }


    public String getIsPrincipleMember() {
        return loginPreferences.getString(isPrincipleMember, "");
    }

    public String getRelationshipDesc() {
        return loginPreferences.getString(relationshipDesc, "");
    }

    public String getPrincipleMemberName() {
        return loginPreferences.getString(principleMemberName, "");
    }
}
