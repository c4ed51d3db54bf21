package nntp.license;

/**
 * The outcome of a licence check.
 */
public enum LicenseState {
	Licensed, Trial, Expired, Invalid, ToManyUses, DatabaseDown
}
