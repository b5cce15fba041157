/*
 * com.google.crypto.tink.proto.KeyData under the name the first commit's code gives it (B4.C0_2).
 */
package B4

typealias C0_2 = com.google.crypto.tink.proto.KeyData
