/*
 * Contract for passing a member identifier string to an implementer.
 */
package norvazo;

public interface MemberIdListener {

    void setMemberId(String memberId);
}
