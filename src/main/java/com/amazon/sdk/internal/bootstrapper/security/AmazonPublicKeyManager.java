package com.amazon.sdk.internal.bootstrapper.security;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is responsible for determining which set of amazon public keys are
 * trusted by the installed support service library in order to determine if a
 * package installed is trustworthy. The trusted set is taken from the cloud
 * service if it returns any keys, otherwise the bundled key(s) are used.
 * This class does not verify any packages.
 * 
 */
public class AmazonPublicKeyManager {
  /**
   * Key material is built through the "BC" provider, so devices without that provider fail in
   * createPublicKey with NoSuchProviderException.
   */
  private static final String KEY_FACTORY_ALGORITHM = "RSA";
  /* package*/ static final String KEY_FACTORY_PROVIDER = "BC";
  
  // Amazon platform release key
  /* package */ static final BigInteger AMAZON_PLATFORM_APK_PUBLIC_KEY_MODULUS = new BigInteger(
      "DA803F190299F3793DFA5DF5E253A4B1CDB47AC7F3897FEE6BCA86CC19A377118FB2425507ACB" + 
      "BED99773CCC82741399AF17E3BAF1CCA63C7922E840476BD498FF20AE3E668BB6AA9BA7B965B1" + 
      "6426443E4966D7F4749CA9DB3A713BB8123927B7798D77FFFDA975838B6C7CBF2F182F46ABCC9" + 
      "707CCD6D7A17EEBD4B4FF0AD6AED3CEBD3079494A1FD44398675DABB0E4F39A116D0FB690A060" + 
      "1FC14D3A3A01FB8520FFDD147F565323526D92CD5499E048FC7C4B405E497BDB030AF7121642D" + 
      "0ED80609D8D059B1CF0DB96050EF59D90B18CC2477BBC9979C1ABBFD4AAB5F02E2996A65818F" + 
      "2591566FD34E9609355505038917E6179CE1C90B5A37CBD42459FC52295B804AA53E2C4611421" + 
      "45832B3086FCF4F2E3FD1D4E12D22BDF1A30B8454E8BC5B1B7DB036F5A5DCFF3B7E4D7C05CD78" + 
      "7DC3D7D069C478388AC76A3CB58D26315DDB2A9BF61C246F68E63768E50CE8FEF446223C100C8" + 
      "264555004D41769E40BCCC1506A21A46353392D615C86B81CD53F9A17773F4548E3022B724849" + 
      "DBC13182E3E7C9AA545903D80DBF3F34D7C1D5864DB39794684BDEDC48B1178A7E02D854037A8" + 
      "21DF48474D1435E934E4A334ED8036316B9343FC6292F7061AA09B84097BCC1F9E517BCB2D10E" + 
      "2D338315FA26ADD268CC650E7833F79A41D9F631E32405807FD73781E9B3C16E824EAB55CE4D9" +
      "79B03E37AE802E1FA6657B55" , 16);
  /* package */ static final BigInteger AMAZON_PLATFORM_APK_PUBLIC_KEY_EXPONENT = new BigInteger("10001", 16);
  
  // prevent instantiation
  private AmazonPublicKeyManager(){;}
  
  /**
   * Each call returns a fresh manager; it holds no state, so instances are interchangeable.
   */
  public static AmazonPublicKeyManager newInstance(){
    return new AmazonPublicKeyManager();
  }
  
  /**
   * Gets the current set of trusted amazon public keys
   * @return the current set of trusted amazon public keys
   * @throws AmazonSupportSecurityException 
   */
  public Set<PublicKey> getTrustedKeys() throws AmazonSupportSecurityException{
    // A new set is built per call, so callers may modify the result without affecting later calls.
    Set<PublicKey> trustedKeys = new HashSet<PublicKey>();
    
    //If the service can contact our amazon cloud service, get keys from there(if any). 
    //Otherwise, just use the bundled key(s).
    Set<PublicKey> publicKeyFromCloudServiceSet = getKeysFromCloudService();
    // Null and empty are treated alike: either one falls back to the bundled key rather than
    // trusting no keys.
    if(publicKeyFromCloudServiceSet != null &&  !publicKeyFromCloudServiceSet.isEmpty()){
      // Cloud keys replace the bundled key rather than adding to it, so the bundled key is not
      // trusted whenever the cloud returns at least one key.
      trustedKeys.addAll(publicKeyFromCloudServiceSet); 
    }
    else {
      //Get default trusted key(s) (included with the library)
      trustedKeys.addAll(getBundledKeys());
    }

    // Never empty on return: if the bundled key cannot be built an exception is thrown instead.
    return trustedKeys;
  }
  
  
  /**
   * Gets the known Amazon public key set from the Cloud Service if service exists.
   * @return the known Amazon Public Key set from the Cloud Service
   */
  /* package */ Set<PublicKey> getKeysFromCloudService() {
    //This is a stub; no keys are retrieved.
    return null;
  }
  
  /**
   * Gets the bundle set of Amazon public keys that come with the support service library
   * @return the bundle set of Amazon public keys that come with the support service library
   * @throws AmazonSupportSecurityException 
   */
  /* package */ Set<PublicKey> getBundledKeys() throws AmazonSupportSecurityException {
    // All three key-construction failures are wrapped in AmazonSupportSecurityException so callers
    // handle a single checked type.
    try {
      Set<PublicKey> bundledPublicKeys = new HashSet<PublicKey>();
      // The set holds exactly one key built from the modulus and exponent constants; exponent
      // 0x10001 is 65537.
      bundledPublicKeys.add(createPublicKey(AMAZON_PLATFORM_APK_PUBLIC_KEY_MODULUS, AMAZON_PLATFORM_APK_PUBLIC_KEY_EXPONENT));
      return bundledPublicKeys;
    } catch (NoSuchAlgorithmException e) {
      throw new AmazonSupportSecurityException("Algorithm not found for creating default amazon public key: " + KEY_FACTORY_ALGORITHM, e);
    } catch (NoSuchProviderException e) {
      throw new AmazonSupportSecurityException("Provider not found for creating default amazon public key: " + KEY_FACTORY_PROVIDER, e);
    } catch (InvalidKeySpecException e) {
      throw new AmazonSupportSecurityException("Invalid key specification found for default amazon public key", e);
    }  
  }
  
  /**
   * Creates a RSA public key with the specified modulus and exponent.
   * @param modulus the RSA modulus
   * @param exponent the RSA exponent
   * @return the RSA public key with the specified modulus and exponent
   * @throws NoSuchAlgorithmException 
   * @throws NoSuchProviderException 
   * @throws InvalidKeySpecException 
   */
  /* package */ PublicKey createPublicKey(BigInteger modulus, BigInteger exponent) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException{ 
    // Modulus and exponent are taken as given; an unusable spec surfaces as
    // InvalidKeySpecException from generatePublic.
    RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, exponent);
    // Both algorithm and provider are pinned, so a missing provider throws NoSuchProviderException
    // rather than falling back to another provider.
    KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM, KEY_FACTORY_PROVIDER);
    return keyFactory.generatePublic(rsaPublicKeySpec);
  }
}
