/*
 * android.os.ext.SdkExtensions under the name the first commit's code gives it (compat.SdkExtensionsCompat).
 */
package compat

typealias SdkExtensionsCompat = android.os.ext.SdkExtensions
