package com.evtetec.workflow.webservice.client.todo;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.evtetec.workflow.webservice.client.todo package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Built with the two-argument QName constructor, so the prefix is empty. QName equality
     * compares only namespace URI and local part, so whatever prefix a document uses for this
     * namespace still matches. The local part here is the element name that the first annotated
     * method below declares and stamps on every JAXBElement it returns.
     */
    private final static QName _GetHaveReadPageListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByLoginname");
    /**
     * Local names ending in Response name the reply to the element whose name is the same minus
     * that suffix. This one answers getTodoListByLoginnameAndIdentifier, whose constant is
     * declared much further down, so the two halves of a pair need not sit next to each other in
     * this list.
     */
    private final static QName _GetTodoListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByLoginnameAndIdentifierResponse");
    /**
     * Constants follow the same order as the annotated wrapper methods: the first constant is read
     * by the first wrapper, the second by the second, and so on through all 64. This third
     * constant is therefore passed by the third wrapper, the one for
     * GetToBeReadPageListByLoginnameAndIdentifier.
     */
    private final static QName _GetToBeReadPageListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByLoginnameAndIdentifier");
    /**
     * Each local part is the matching class name with its first letter lowered. Each field name is
     * that local part capitalised, with a leading underscore and a trailing _QNAME. For example,
     * getTodoPageListByUserid pairs with class GetTodoPageListByUserid and field
     * _GetTodoPageListByUserid_QNAME.
     */
    private final static QName _GetTodoPageListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByUserid");
    private final static QName _GetHaveReadListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByUseridAndIdentifierResponse");
    /**
     * The namespace literal is written out in every constant and again in every XmlElementDecl
     * annotation, 128 copies in all. Annotation attributes must be compile-time constants, so they
     * cannot read the namespace from these QName objects. Changing the namespace therefore means
     * editing both places for every element.
     */
    private final static QName _GetTodoPageListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByLoginnameAndIdentifier");
    /**
     * Local parts are compared case-sensitively, so the lowercase leading g matters. An incoming
     * element spelled with a capital G would match neither this constant nor the declaration that
     * uses it.
     */
    private final static QName _GetHaveReadPageListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByLoginnameResponse");
    /**
     * Being static final, each constant is created once, when the class is initialised and before
     * any factory method can run. QName is immutable, so every JAXBElement made for this element
     * shares this one name object and none can alter it.
     */
    private final static QName _GetHaveReadListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByUseridResponse");
    private final static QName _GetToBeReadListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByUserid");
    private final static QName _GetToBeReadPageListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByLoginnameAndIdentifierResponse");
    /**
     * Reply for the HasTodo List form keyed by LoginnameAndIdentifier. If this local part and its
     * annotation's name ever disagreed, the wrapper would return elements carrying a name
     * different from the one the registry declares for them.
     */
    private final static QName _GetHasTodoListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByLoginnameAndIdentifierResponse");
    private final static QName _GetToBeReadPageListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByLoginname");
    /**
     * Request for the ToBeRead List form keyed by LoginnameAndIdentifier. It is the 13th constant,
     * so it is read by the 13th wrapper method,
     * createGetToBeReadListByLoginnameAndIdentifier(value).
     */
    private final static QName _GetToBeReadListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByLoginnameAndIdentifier");
    private final static QName _GetToBeReadPageListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByUserid");
    /**
     * This is the fifteenth constant, so it is used by the fifteenth wrapper method,
     * createGetHaveReadListByLoginnameAndIdentifier(value). Counting the same positions in both
     * lists is the quickest way to check that a pairing is right.
     */
    private final static QName _GetHaveReadListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByLoginnameAndIdentifier");
    private final static QName _GetHasTodoListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByUseridAndIdentifierResponse");
    private final static QName _GetToBeReadListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByUseridAndIdentifierResponse");
    private final static QName _GetToBeReadPageListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByUseridAndIdentifierResponse");
    private final static QName _GetHaveReadPageListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByLoginnameAndIdentifierResponse");
    /**
     * Request for the HasTodo PageList form keyed by Loginname. Every query kind appears with all
     * four keys, so adding a fifth key would add eight requests and eight replies: 16 constants,
     * 16 wrappers and 16 no-argument factories.
     */
    private final static QName _GetHasTodoPageListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByLoginname");
    private final static QName _GetTodoListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByLoginname");
    private final static QName _GetTodoListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByUseridResponse");
    private final static QName _GetHasTodoPageListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByUserid");
    private final static QName _GetHaveReadListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByLoginnameResponse");
    /**
     * Request for the HasTodo List form keyed by Userid. Its reply constant,
     * getHasTodoListByUseridResponse, feeds a different wrapper. Because each wrapper's parameter
     * is typed to one class, the compiler stops a request object from being wrapped under a reply
     * name.
     */
    private final static QName _GetHasTodoListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByUserid");
    private final static QName _GetHasTodoListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByLoginnameAndIdentifier");
    private final static QName _GetTodoPageListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByLoginnameAndIdentifierResponse");
    private final static QName _GetHaveReadPageListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByUserid");
    private final static QName _GetTodoPageListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByUseridResponse");
    /**
     * Request for the ToBeRead List form keyed by Loginname. The List and PageList forms of the
     * same kind and key are distinct elements with distinct classes. Nothing in this registry maps
     * one to the other, so each must be declared on its own.
     */
    private final static QName _GetToBeReadListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByLoginname");
    private final static QName _GetTodoPageListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByUseridAndIdentifierResponse");
    private final static QName _GetHasTodoPageListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByUseridAndIdentifier");
    private final static QName _GetHaveReadListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByLoginnameAndIdentifierResponse");
    private final static QName _GetTodoListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByUseridAndIdentifier");
    /**
     * Reply for the HasTodo List form keyed by Userid. Removing a constant while keeping its
     * wrapper fails to compile, because the wrapper reads the field directly. Removing only the
     * annotation leaves the constant and method in place but drops the element from what the
     * registry declares.
     */
    private final static QName _GetHasTodoListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByUseridResponse");
    private final static QName _GetHasTodoListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByLoginname");
    private final static QName _GetHaveReadPageListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByUseridAndIdentifierResponse");
    private final static QName _GetTodoPageListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByLoginname");
    /**
     * Reply for the HasTodo PageList form keyed by Userid. This registry only names the element
     * and binds it to its class; the element's content model lives entirely in
     * GetHasTodoPageListByUseridResponse.
     */
    private final static QName _GetHasTodoPageListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByUseridResponse");
    private final static QName _GetToBeReadPageListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByUseridResponse");
    private final static QName _GetHasTodoPageListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByLoginnameAndIdentifierResponse");
    private final static QName _GetTodoListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByLoginnameResponse");
    private final static QName _GetHaveReadPageListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByUseridAndIdentifier");
    private final static QName _GetHaveReadListByLoginname_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByLoginname");
    /**
     * Reply for the HasTodo PageList form keyed by Loginname. All 64 constants share one
     * namespace, so local parts alone must be unique. Two operations with the same local part
     * could not both be declared here.
     */
    private final static QName _GetHasTodoPageListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByLoginnameResponse");
    private final static QName _GetTodoListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByUseridAndIdentifierResponse");
    private final static QName _GetHasTodoPageListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByLoginnameAndIdentifier");
    private final static QName _GetToBeReadListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByUseridAndIdentifier");
    private final static QName _GetHaveReadPageListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByLoginnameAndIdentifier");
    /**
     * Request for the HaveRead List form keyed by UseridAndIdentifier. The class name, field name
     * and local part differ only in first-letter case and decoration, so a case-insensitive search
     * for the local part finds the constant, the annotation and the class together.
     */
    private final static QName _GetHaveReadListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByUseridAndIdentifier");
    private final static QName _GetToBeReadPageListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByLoginnameResponse");
    private final static QName _GetHaveReadListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadListByUserid");
    private final static QName _GetTodoPageListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByUseridAndIdentifier");
    private final static QName _GetToBeReadListByLoginnameAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByLoginnameAndIdentifierResponse");
    /**
     * Request for the HasTodo List form keyed by UseridAndIdentifier. It is the 55th constant, so
     * its wrapper is the 55th annotated method, createGetHasTodoListByUseridAndIdentifier(value).
     */
    private final static QName _GetHasTodoListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByUseridAndIdentifier");
    private final static QName _GetHasTodoListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoListByLoginnameResponse");
    private final static QName _GetHaveReadPageListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHaveReadPageListByUseridResponse");
    private final static QName _GetToBeReadListByUseridResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByUseridResponse");
    private final static QName _GetTodoListByUserid_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByUserid");
    private final static QName _GetTodoListByLoginnameAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoListByLoginnameAndIdentifier");
    private final static QName _GetTodoPageListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getTodoPageListByLoginnameResponse");
    private final static QName _GetToBeReadListByLoginnameResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadListByLoginnameResponse");
    private final static QName _GetToBeReadPageListByUseridAndIdentifier_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getToBeReadPageListByUseridAndIdentifier");
    /**
     * Last of the 64 constants, read by the last wrapper method at the end of the class. A new
     * element appended here should have its wrapper appended there too. That keeps the
     * position-by-position pairing that lets the two lists be checked against each other.
     */
    private final static QName _GetHasTodoPageListByUseridAndIdentifierResponse_QNAME = new QName("http://www.evtetec.com/workflow/webservice/client/todo", "getHasTodoPageListByUseridAndIdentifierResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.evtetec.workflow.webservice.client.todo
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetTodoPageListByUseridAndIdentifierResponse }
     * 
     */
    public GetTodoPageListByUseridAndIdentifierResponse createGetTodoPageListByUseridAndIdentifierResponse() {
        // Each no-argument factory calls its class's no-argument constructor and returns the new
        // object. Nothing is cached, so two calls give two independent instances, and setting
        // fields on one leaves the other unchanged.
        return new GetTodoPageListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByUseridResponse }
     * 
     */
    public GetHaveReadPageListByUseridResponse createGetHaveReadPageListByUseridResponse() {
        // This factory and the one-argument createGetHaveReadPageListByUseridResponse(value)
        // further down share a name. Java chooses between them by argument count: the empty call
        // builds the object, and the one-argument call wraps an object that already exists.
        return new GetHaveReadPageListByUseridResponse();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetHasTodoPageListByLoginnameAndIdentifierResponse createGetHasTodoPageListByLoginnameAndIdentifierResponse() {
        // This is one of 65 return types the JAXB runtime reads from this registry. Having its
        // class appear here brings GetHasTodoPageListByLoginnameAndIdentifierResponse into a
        // context created for this package.
        return new GetHasTodoPageListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByUserid }
     * 
     */
    public GetToBeReadPageListByUserid createGetToBeReadPageListByUserid() {
        // The object must exist before it is wrapped. The one-argument
        // createGetToBeReadPageListByUserid only wraps what it is given and creates nothing, so
        // this call, plus whatever filling the class allows, comes first.
        return new GetToBeReadPageListByUserid();
    }

    /**
     * Create an instance of {@link GetTodoPageListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetTodoPageListByLoginnameAndIdentifierResponse createGetTodoPageListByLoginnameAndIdentifierResponse() {
        // The order of the no-argument factories carries no meaning and differs from the order of
        // the constants. JAXB finds these methods by reflection rather than by position, so
        // reordering them changes nothing at run time.
        return new GetTodoPageListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByUserid }
     * 
     */
    public GetHaveReadPageListByUserid createGetHaveReadPageListByUserid() {
        // This method adds no handling. If the GetHaveReadPageListByUserid constructor throws, the
        // exception reaches the caller directly and no object is returned.
        return new GetHaveReadPageListByUserid();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByUseridResponse }
     * 
     */
    public GetHasTodoPageListByUseridResponse createGetHasTodoPageListByUseridResponse() {
        // Replies get factories just as requests do. This gives code a way to build a
        // GetHasTodoPageListByUseridResponse by hand in the same two steps used for requests:
        // create it here, then wrap it.
        return new GetHasTodoPageListByUseridResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadListByLoginname }
     * 
     */
    public GetHaveReadListByLoginname createGetHaveReadListByLoginname() {
        // Each of the 64 element classes has a factory here and a wrapper below, linked only by
        // sharing a method name. Renaming one of the two alone still compiles, but the pair no
        // longer reads as a pair.
        return new GetHaveReadListByLoginname();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetToBeReadPageListByLoginnameAndIdentifierResponse createGetToBeReadPageListByLoginnameAndIdentifierResponse() {
        return new GetToBeReadPageListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetToBeReadListByLoginname }
     * 
     */
    public GetToBeReadListByLoginname createGetToBeReadListByLoginname() {
        return new GetToBeReadListByLoginname();
    }

    /**
     * Create an instance of {@link GetHasTodoListByLoginname }
     * 
     */
    public GetHasTodoListByLoginname createGetHasTodoListByLoginname() {
        return new GetHasTodoListByLoginname();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByLoginname }
     * 
     */
    public GetToBeReadPageListByLoginname createGetToBeReadPageListByLoginname() {
        // Returns an empty GetToBeReadPageListByLoginname. Any values its request needs must be
        // set on the returned object before it is passed to the matching wrapper, because wrapping
        // neither fills nor checks the fields.
        return new GetToBeReadPageListByLoginname();
    }

    /**
     * Create an instance of {@link GetHasTodoListByLoginnameResponse }
     * 
     */
    public GetHasTodoListByLoginnameResponse createGetHasTodoListByLoginnameResponse() {
        return new GetHasTodoListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadListByUserid }
     * 
     */
    public GetHaveReadListByUserid createGetHaveReadListByUserid() {
        return new GetHaveReadListByUserid();
    }

    /**
     * Create an instance of {@link GetTodoPageListByUserid }
     * 
     */
    public GetTodoPageListByUserid createGetTodoPageListByUserid() {
        return new GetTodoPageListByUserid();
    }

    /**
     * Create an instance of {@link GetTodoListByUseridResponse }
     * 
     */
    public GetTodoListByUseridResponse createGetTodoListByUseridResponse() {
        // Reply objects built here start as their constructor leaves them. A
        // GetTodoListByUseridResponse made this way holds no result until its own fields are set.
        return new GetTodoListByUseridResponse();
    }

    /**
     * Create an instance of {@link GetTodoListByLoginname }
     * 
     */
    public GetTodoListByLoginname createGetTodoListByLoginname() {
        return new GetTodoListByLoginname();
    }

    /**
     * Create an instance of {@link GetHasTodoListByUseridAndIdentifierResponse }
     * 
     */
    public GetHasTodoListByUseridAndIdentifierResponse createGetHasTodoListByUseridAndIdentifierResponse() {
        return new GetHasTodoListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetTodoListByLoginnameResponse }
     * 
     */
    public GetTodoListByLoginnameResponse createGetTodoListByLoginnameResponse() {
        // Every factory calls a constructor with no arguments, so each returned class needs an
        // accessible no-argument constructor. Giving GetTodoListByLoginnameResponse only
        // constructors that take parameters would stop this line from compiling.
        return new GetTodoListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByLoginnameResponse }
     * 
     */
    public GetHaveReadPageListByLoginnameResponse createGetHaveReadPageListByLoginnameResponse() {
        return new GetHaveReadPageListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByLoginnameAndIdentifier }
     * 
     */
    public GetToBeReadPageListByLoginnameAndIdentifier createGetToBeReadPageListByLoginnameAndIdentifier() {
        return new GetToBeReadPageListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHaveReadListByLoginnameResponse }
     * 
     */
    public GetHaveReadListByLoginnameResponse createGetHaveReadListByLoginnameResponse() {
        return new GetHaveReadListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetTodoListByUserid }
     * 
     */
    public GetTodoListByUserid createGetTodoListByUserid() {
        // Paired with the wrapper of the same name, which places the object under the local part
        // getTodoListByUserid. This factory alone gives the object no element name.
        return new GetTodoListByUserid();
    }

    /**
     * Create an instance of {@link GetToBeReadListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetToBeReadListByLoginnameAndIdentifierResponse createGetToBeReadListByLoginnameAndIdentifierResponse() {
        return new GetToBeReadListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByUserid }
     * 
     */
    public GetHasTodoPageListByUserid createGetHasTodoPageListByUserid() {
        return new GetHasTodoPageListByUserid();
    }

    /**
     * Create an instance of {@link GetTodoListByLoginnameAndIdentifier }
     * 
     */
    public GetTodoListByLoginnameAndIdentifier createGetTodoListByLoginnameAndIdentifier() {
        return new GetTodoListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHasTodoListByUseridAndIdentifier }
     * 
     */
    public GetHasTodoListByUseridAndIdentifier createGetHasTodoListByUseridAndIdentifier() {
        return new GetHasTodoListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByLoginnameResponse }
     * 
     */
    public GetHasTodoPageListByLoginnameResponse createGetHasTodoPageListByLoginnameResponse() {
        return new GetHasTodoPageListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetToBeReadListByUseridAndIdentifierResponse }
     * 
     */
    public GetToBeReadListByUseridAndIdentifierResponse createGetToBeReadListByUseridAndIdentifierResponse() {
        return new GetToBeReadListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadListByUseridResponse }
     * 
     */
    public GetHaveReadListByUseridResponse createGetHaveReadListByUseridResponse() {
        // A GetHaveReadListByUseridResponse made here and one unmarshalled from XML are the same
        // class. Code that takes either kind of object needs no separate handling.
        return new GetHaveReadListByUseridResponse();
    }

    /**
     * Create an instance of {@link GetToBeReadListByLoginnameResponse }
     * 
     */
    public GetToBeReadListByLoginnameResponse createGetToBeReadListByLoginnameResponse() {
        return new GetToBeReadListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetTodoPageListByLoginnameAndIdentifier }
     * 
     */
    public GetTodoPageListByLoginnameAndIdentifier createGetTodoPageListByLoginnameAndIdentifier() {
        return new GetTodoPageListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByUseridResponse }
     * 
     */
    public GetToBeReadPageListByUseridResponse createGetToBeReadPageListByUseridResponse() {
        return new GetToBeReadPageListByUseridResponse();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByUseridAndIdentifier }
     * 
     */
    public GetToBeReadPageListByUseridAndIdentifier createGetToBeReadPageListByUseridAndIdentifier() {
        // No factory takes arguments or sets defaults. Whatever the
        // GetToBeReadPageListByUseridAndIdentifier constructor leaves in its fields is exactly
        // what the caller receives.
        return new GetToBeReadPageListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetHaveReadPageListByLoginnameAndIdentifierResponse createGetHaveReadPageListByLoginnameAndIdentifierResponse() {
        return new GetHaveReadPageListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByLoginnameAndIdentifier }
     * 
     */
    public GetHasTodoPageListByLoginnameAndIdentifier createGetHasTodoPageListByLoginnameAndIdentifier() {
        return new GetHasTodoPageListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetTodoPageListByUseridAndIdentifier }
     * 
     */
    public GetTodoPageListByUseridAndIdentifier createGetTodoPageListByUseridAndIdentifier() {
        return new GetTodoPageListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHasTodoListByLoginnameAndIdentifier }
     * 
     */
    public GetHasTodoListByLoginnameAndIdentifier createGetHasTodoListByLoginnameAndIdentifier() {
        // Creating the object has no side effects on this registry. The factory keeps no reference
        // to what it returns, so ownership passes entirely to the caller.
        return new GetHasTodoListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByLoginnameAndIdentifier }
     * 
     */
    public GetHaveReadPageListByLoginnameAndIdentifier createGetHaveReadPageListByLoginnameAndIdentifier() {
        return new GetHaveReadPageListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByUseridAndIdentifier }
     * 
     */
    public GetHaveReadPageListByUseridAndIdentifier createGetHaveReadPageListByUseridAndIdentifier() {
        return new GetHaveReadPageListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetTodoPageListByUseridResponse }
     * 
     */
    public GetTodoPageListByUseridResponse createGetTodoPageListByUseridResponse() {
        return new GetTodoPageListByUseridResponse();
    }

    /**
     * Create an instance of {@link GetHasTodoListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetHasTodoListByLoginnameAndIdentifierResponse createGetHasTodoListByLoginnameAndIdentifierResponse() {
        return new GetHasTodoListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetTodoListByUseridAndIdentifier }
     * 
     */
    public GetTodoListByUseridAndIdentifier createGetTodoListByUseridAndIdentifier() {
        return new GetTodoListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHaveReadListByUseridAndIdentifierResponse }
     * 
     */
    public GetHaveReadListByUseridAndIdentifierResponse createGetHaveReadListByUseridAndIdentifierResponse() {
        return new GetHaveReadListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link TodoBean }
     * 
     */
    public TodoBean createTodoBean() {
        return new TodoBean();
    }

    /**
     * Create an instance of {@link GetToBeReadListByLoginnameAndIdentifier }
     * 
     */
    public GetToBeReadListByLoginnameAndIdentifier createGetToBeReadListByLoginnameAndIdentifier() {
        return new GetToBeReadListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetTodoListByUseridAndIdentifierResponse }
     * 
     */
    public GetTodoListByUseridAndIdentifierResponse createGetTodoListByUseridAndIdentifierResponse() {
        return new GetTodoListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByLoginname }
     * 
     */
    public GetHaveReadPageListByLoginname createGetHaveReadPageListByLoginname() {
        return new GetHaveReadPageListByLoginname();
    }

    /**
     * Create an instance of {@link GetHaveReadListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetHaveReadListByLoginnameAndIdentifierResponse createGetHaveReadListByLoginnameAndIdentifierResponse() {
        return new GetHaveReadListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetTodoPageListByLoginname }
     * 
     */
    public GetTodoPageListByLoginname createGetTodoPageListByLoginname() {
        return new GetTodoPageListByLoginname();
    }

    /**
     * Create an instance of {@link GetToBeReadListByUserid }
     * 
     */
    public GetToBeReadListByUserid createGetToBeReadListByUserid() {
        // Returns a new GetToBeReadListByUserid with no link to the shared
        // _GetToBeReadListByUserid_QNAME constant. The link is made only when the object goes
        // through the one-argument wrapper.
        return new GetToBeReadListByUserid();
    }

    /**
     * Create an instance of {@link GetHasTodoListByUseridResponse }
     * 
     */
    public GetHasTodoListByUseridResponse createGetHasTodoListByUseridResponse() {
        return new GetHasTodoListByUseridResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadListByLoginnameAndIdentifier }
     * 
     */
    public GetHaveReadListByLoginnameAndIdentifier createGetHaveReadListByLoginnameAndIdentifier() {
        return new GetHaveReadListByLoginnameAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByUseridAndIdentifier }
     * 
     */
    public GetHasTodoPageListByUseridAndIdentifier createGetHasTodoPageListByUseridAndIdentifier() {
        return new GetHasTodoPageListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByLoginnameResponse }
     * 
     */
    public GetToBeReadPageListByLoginnameResponse createGetToBeReadPageListByLoginnameResponse() {
        return new GetToBeReadPageListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetTodoPageListByLoginnameResponse }
     * 
     */
    public GetTodoPageListByLoginnameResponse createGetTodoPageListByLoginnameResponse() {
        return new GetTodoPageListByLoginnameResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadListByUseridAndIdentifier }
     * 
     */
    public GetHaveReadListByUseridAndIdentifier createGetHaveReadListByUseridAndIdentifier() {
        return new GetHaveReadListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByLoginname }
     * 
     */
    public GetHasTodoPageListByLoginname createGetHasTodoPageListByLoginname() {
        return new GetHasTodoPageListByLoginname();
    }

    /**
     * Create an instance of {@link GetHasTodoPageListByUseridAndIdentifierResponse }
     * 
     */
    public GetHasTodoPageListByUseridAndIdentifierResponse createGetHasTodoPageListByUseridAndIdentifierResponse() {
        return new GetHasTodoPageListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHaveReadPageListByUseridAndIdentifierResponse }
     * 
     */
    public GetHaveReadPageListByUseridAndIdentifierResponse createGetHaveReadPageListByUseridAndIdentifierResponse() {
        return new GetHaveReadPageListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetTodoListByLoginnameAndIdentifierResponse }
     * 
     */
    public GetTodoListByLoginnameAndIdentifierResponse createGetTodoListByLoginnameAndIdentifierResponse() {
        return new GetTodoListByLoginnameAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetToBeReadPageListByUseridAndIdentifierResponse }
     * 
     */
    public GetToBeReadPageListByUseridAndIdentifierResponse createGetToBeReadPageListByUseridAndIdentifierResponse() {
        // One of the sixteen PageList replies. Each one follows the same rule: a bare object from
        // here, then its name attached by the one-argument overload.
        return new GetToBeReadPageListByUseridAndIdentifierResponse();
    }

    /**
     * Create an instance of {@link GetHasTodoListByUserid }
     * 
     */
    public GetHasTodoListByUserid createGetHasTodoListByUserid() {
        return new GetHasTodoListByUserid();
    }

    /**
     * Create an instance of {@link GetToBeReadListByUseridAndIdentifier }
     * 
     */
    public GetToBeReadListByUseridAndIdentifier createGetToBeReadListByUseridAndIdentifier() {
        return new GetToBeReadListByUseridAndIdentifier();
    }

    /**
     * Create an instance of {@link GetToBeReadListByUseridResponse }
     * 
     */
    public GetToBeReadListByUseridResponse createGetToBeReadListByUseridResponse() {
        // Last of the no-argument factories. Any factory added later belongs in this group, above
        // the annotated wrappers, if the class keeps its present grouping of plain factories first
        // and element wrappers after.
        return new GetToBeReadListByUseridResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByLoginname")
    public JAXBElement<GetHaveReadPageListByLoginname> createGetHaveReadPageListByLoginname(GetHaveReadPageListByLoginname value) {
        // The JAXBElement constructor takes, in order, the element name, the declared type, the
        // scope and the value. The name comes from the matching constant and the declared type is
        // this exact class literal, so the element is declared as GetHaveReadPageListByLoginname
        // whatever run-time subclass the value has.
        return new JAXBElement<GetHaveReadPageListByLoginname>(_GetHaveReadPageListByLoginname_QNAME, GetHaveReadPageListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetTodoListByLoginnameAndIdentifierResponse> createGetTodoListByLoginnameAndIdentifierResponse(GetTodoListByLoginnameAndIdentifierResponse value) {
        // A null scope makes JAXBElement treat the element as global, not local to an enclosing
        // type. This matches the annotation, which declares no scope either.
        return new JAXBElement<GetTodoListByLoginnameAndIdentifierResponse>(_GetTodoListByLoginnameAndIdentifierResponse_QNAME, GetTodoListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByLoginnameAndIdentifier")
    public JAXBElement<GetToBeReadPageListByLoginnameAndIdentifier> createGetToBeReadPageListByLoginnameAndIdentifier(GetToBeReadPageListByLoginnameAndIdentifier value) {
        // The value is not checked. Passing null yields a JAXBElement whose isNil() reports true,
        // so it stands for a nil element rather than causing an error here.
        return new JAXBElement<GetToBeReadPageListByLoginnameAndIdentifier>(_GetToBeReadPageListByLoginnameAndIdentifier_QNAME, GetToBeReadPageListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByUserid")
    public JAXBElement<GetTodoPageListByUserid> createGetTodoPageListByUserid(GetTodoPageListByUserid value) {
        // A new JAXBElement is created on every call, while its name is always the one shared
        // constant. Two calls therefore give two distinct wrappers that both carry the same QName
        // object.
        return new JAXBElement<GetTodoPageListByUserid>(_GetTodoPageListByUserid_QNAME, GetTodoPageListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByUseridAndIdentifierResponse")
    public JAXBElement<GetHaveReadListByUseridAndIdentifierResponse> createGetHaveReadListByUseridAndIdentifierResponse(GetHaveReadListByUseridAndIdentifierResponse value) {
        // The generic parameter ties value to GetHaveReadListByUseridAndIdentifierResponse. The
        // compiler therefore rejects, for example, a GetHaveReadListByUseridAndIdentifier request
        // passed here by mistake.
        return new JAXBElement<GetHaveReadListByUseridAndIdentifierResponse>(_GetHaveReadListByUseridAndIdentifierResponse_QNAME, GetHaveReadListByUseridAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByLoginnameAndIdentifier")
    public JAXBElement<GetTodoPageListByLoginnameAndIdentifier> createGetTodoPageListByLoginnameAndIdentifier(GetTodoPageListByLoginnameAndIdentifier value) {
        // The annotation's namespace and name must describe the same element as the constant
        // passed in the body. JAXB reads the annotation to declare the element, while each
        // instance carries the constant's name, so a mismatch would make this method's output
        // differ from what it declares.
        return new JAXBElement<GetTodoPageListByLoginnameAndIdentifier>(_GetTodoPageListByLoginnameAndIdentifier_QNAME, GetTodoPageListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByLoginnameResponse")
    public JAXBElement<GetHaveReadPageListByLoginnameResponse> createGetHaveReadPageListByLoginnameResponse(GetHaveReadPageListByLoginnameResponse value) {
        // Worked trace: given a reply object r, this returns an element named
        // getHaveReadPageListByLoginnameResponse in the shared namespace, with declared type
        // GetHaveReadPageListByLoginnameResponse, global scope, and value r.
        return new JAXBElement<GetHaveReadPageListByLoginnameResponse>(_GetHaveReadPageListByLoginnameResponse_QNAME, GetHaveReadPageListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByUseridResponse")
    public JAXBElement<GetHaveReadListByUseridResponse> createGetHaveReadListByUseridResponse(GetHaveReadListByUseridResponse value) {
        // This is the eighth wrapper, so it reads the eighth constant,
        // getHaveReadListByUseridResponse. The same position rule holds for every wrapper down to
        // the last.
        return new JAXBElement<GetHaveReadListByUseridResponse>(_GetHaveReadListByUseridResponse_QNAME, GetHaveReadListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByUserid")
    public JAXBElement<GetToBeReadListByUserid> createGetToBeReadListByUserid(GetToBeReadListByUserid value) {
        // Putting XmlElementDecl on a method that returns JAXBElement<GetToBeReadListByUserid>
        // tells JAXB that the element named in the annotation has GetToBeReadListByUserid as its
        // content type.
        return new JAXBElement<GetToBeReadListByUserid>(_GetToBeReadListByUserid_QNAME, GetToBeReadListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetToBeReadPageListByLoginnameAndIdentifierResponse> createGetToBeReadPageListByLoginnameAndIdentifierResponse(GetToBeReadPageListByLoginnameAndIdentifierResponse value) {
        return new JAXBElement<GetToBeReadPageListByLoginnameAndIdentifierResponse>(_GetToBeReadPageListByLoginnameAndIdentifierResponse_QNAME, GetToBeReadPageListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetHasTodoListByLoginnameAndIdentifierResponse> createGetHasTodoListByLoginnameAndIdentifierResponse(GetHasTodoListByLoginnameAndIdentifierResponse value) {
        // As the eleventh wrapper, this reads the eleventh constant,
        // getHasTodoListByLoginnameAndIdentifierResponse. The class literal and the generic type
        // both name the same class, so all three parts describe one element.
        return new JAXBElement<GetHasTodoListByLoginnameAndIdentifierResponse>(_GetHasTodoListByLoginnameAndIdentifierResponse_QNAME, GetHasTodoListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByLoginname")
    public JAXBElement<GetToBeReadPageListByLoginname> createGetToBeReadPageListByLoginname(GetToBeReadPageListByLoginname value) {
        // When a document's root is this element, unmarshalling through a context that includes
        // this registry yields a JAXBElement. Its getName() equals
        // _GetToBeReadPageListByLoginname_QNAME and its getValue() is a
        // GetToBeReadPageListByLoginname.
        return new JAXBElement<GetToBeReadPageListByLoginname>(_GetToBeReadPageListByLoginname_QNAME, GetToBeReadPageListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByLoginnameAndIdentifier")
    public JAXBElement<GetToBeReadListByLoginnameAndIdentifier> createGetToBeReadListByLoginnameAndIdentifier(GetToBeReadListByLoginnameAndIdentifier value) {
        return new JAXBElement<GetToBeReadListByLoginnameAndIdentifier>(_GetToBeReadListByLoginnameAndIdentifier_QNAME, GetToBeReadListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByUserid")
    public JAXBElement<GetToBeReadPageListByUserid> createGetToBeReadPageListByUserid(GetToBeReadPageListByUserid value) {
        // The fourteenth wrapper reads the fourteenth constant, getToBeReadPageListByUserid.
        // Checking a pair by position takes one count in each list and no search.
        return new JAXBElement<GetToBeReadPageListByUserid>(_GetToBeReadPageListByUserid_QNAME, GetToBeReadPageListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByLoginnameAndIdentifier")
    public JAXBElement<GetHaveReadListByLoginnameAndIdentifier> createGetHaveReadListByLoginnameAndIdentifier(GetHaveReadListByLoginnameAndIdentifier value) {
        return new JAXBElement<GetHaveReadListByLoginnameAndIdentifier>(_GetHaveReadListByLoginnameAndIdentifier_QNAME, GetHaveReadListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByUseridAndIdentifierResponse")
    public JAXBElement<GetHasTodoListByUseridAndIdentifierResponse> createGetHasTodoListByUseridAndIdentifierResponse(GetHasTodoListByUseridAndIdentifierResponse value) {
        return new JAXBElement<GetHasTodoListByUseridAndIdentifierResponse>(_GetHasTodoListByUseridAndIdentifierResponse_QNAME, GetHasTodoListByUseridAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByUseridAndIdentifierResponse")
    public JAXBElement<GetToBeReadListByUseridAndIdentifierResponse> createGetToBeReadListByUseridAndIdentifierResponse(GetToBeReadListByUseridAndIdentifierResponse value) {
        // The declared class passed here is what the marshaller compares against the value's
        // run-time class. It adds an xsi:type attribute only when the two differ, so a plain
        // GetToBeReadListByUseridAndIdentifierResponse value is written without one.
        return new JAXBElement<GetToBeReadListByUseridAndIdentifierResponse>(_GetToBeReadListByUseridAndIdentifierResponse_QNAME, GetToBeReadListByUseridAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByUseridAndIdentifierResponse")
    public JAXBElement<GetToBeReadPageListByUseridAndIdentifierResponse> createGetToBeReadPageListByUseridAndIdentifierResponse(GetToBeReadPageListByUseridAndIdentifierResponse value) {
        return new JAXBElement<GetToBeReadPageListByUseridAndIdentifierResponse>(_GetToBeReadPageListByUseridAndIdentifierResponse_QNAME, GetToBeReadPageListByUseridAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetHaveReadPageListByLoginnameAndIdentifierResponse> createGetHaveReadPageListByLoginnameAndIdentifierResponse(GetHaveReadPageListByLoginnameAndIdentifierResponse value) {
        return new JAXBElement<GetHaveReadPageListByLoginnameAndIdentifierResponse>(_GetHaveReadPageListByLoginnameAndIdentifierResponse_QNAME, GetHaveReadPageListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByLoginname")
    public JAXBElement<GetHasTodoPageListByLoginname> createGetHasTodoPageListByLoginname(GetHasTodoPageListByLoginname value) {
        // There are 64 wrappers and 64 constants, and each constant is read by exactly one
        // wrapper. No constant is left unused and none is shared between two wrappers.
        return new JAXBElement<GetHasTodoPageListByLoginname>(_GetHasTodoPageListByLoginname_QNAME, GetHasTodoPageListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByLoginname")
    public JAXBElement<GetTodoListByLoginname> createGetTodoListByLoginname(GetTodoListByLoginname value) {
        // The 21st wrapper reads the 21st constant, getTodoListByLoginname. It wraps a request
        // object under its request name.
        return new JAXBElement<GetTodoListByLoginname>(_GetTodoListByLoginname_QNAME, GetTodoListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByUseridResponse")
    public JAXBElement<GetTodoListByUseridResponse> createGetTodoListByUseridResponse(GetTodoListByUseridResponse value) {
        return new JAXBElement<GetTodoListByUseridResponse>(_GetTodoListByUseridResponse_QNAME, GetTodoListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByUserid")
    public JAXBElement<GetHasTodoPageListByUserid> createGetHasTodoPageListByUserid(GetHasTodoPageListByUserid value) {
        return new JAXBElement<GetHasTodoPageListByUserid>(_GetHasTodoPageListByUserid_QNAME, GetHasTodoPageListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByLoginnameResponse")
    public JAXBElement<GetHaveReadListByLoginnameResponse> createGetHaveReadListByLoginnameResponse(GetHaveReadListByLoginnameResponse value) {
        return new JAXBElement<GetHaveReadListByLoginnameResponse>(_GetHaveReadListByLoginnameResponse_QNAME, GetHaveReadListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByUserid")
    public JAXBElement<GetHasTodoListByUserid> createGetHasTodoListByUserid(GetHasTodoListByUserid value) {
        return new JAXBElement<GetHasTodoListByUserid>(_GetHasTodoListByUserid_QNAME, GetHasTodoListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByLoginnameAndIdentifier")
    public JAXBElement<GetHasTodoListByLoginnameAndIdentifier> createGetHasTodoListByLoginnameAndIdentifier(GetHasTodoListByLoginnameAndIdentifier value) {
        // Declares getHasTodoListByLoginnameAndIdentifier with the same namespace and local part
        // as its constant. The compiler does not compare the two, so their agreement rests on
        // keeping both spellings identical.
        return new JAXBElement<GetHasTodoListByLoginnameAndIdentifier>(_GetHasTodoListByLoginnameAndIdentifier_QNAME, GetHasTodoListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetTodoPageListByLoginnameAndIdentifierResponse> createGetTodoPageListByLoginnameAndIdentifierResponse(GetTodoPageListByLoginnameAndIdentifierResponse value) {
        // The 27th wrapper reads the 27th constant,
        // getTodoPageListByLoginnameAndIdentifierResponse. The body creates the JAXBElement
        // directly and returns it without further steps.
        return new JAXBElement<GetTodoPageListByLoginnameAndIdentifierResponse>(_GetTodoPageListByLoginnameAndIdentifierResponse_QNAME, GetTodoPageListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByUserid")
    public JAXBElement<GetHaveReadPageListByUserid> createGetHaveReadPageListByUserid(GetHaveReadPageListByUserid value) {
        return new JAXBElement<GetHaveReadPageListByUserid>(_GetHaveReadPageListByUserid_QNAME, GetHaveReadPageListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByUseridResponse")
    public JAXBElement<GetTodoPageListByUseridResponse> createGetTodoPageListByUseridResponse(GetTodoPageListByUseridResponse value) {
        return new JAXBElement<GetTodoPageListByUseridResponse>(_GetTodoPageListByUseridResponse_QNAME, GetTodoPageListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByLoginname")
    public JAXBElement<GetToBeReadListByLoginname> createGetToBeReadListByLoginname(GetToBeReadListByLoginname value) {
        return new JAXBElement<GetToBeReadListByLoginname>(_GetToBeReadListByLoginname_QNAME, GetToBeReadListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByUseridAndIdentifierResponse")
    public JAXBElement<GetTodoPageListByUseridAndIdentifierResponse> createGetTodoPageListByUseridAndIdentifierResponse(GetTodoPageListByUseridAndIdentifierResponse value) {
        return new JAXBElement<GetTodoPageListByUseridAndIdentifierResponse>(_GetTodoPageListByUseridAndIdentifierResponse_QNAME, GetTodoPageListByUseridAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByUseridAndIdentifier")
    public JAXBElement<GetHasTodoPageListByUseridAndIdentifier> createGetHasTodoPageListByUseridAndIdentifier(GetHasTodoPageListByUseridAndIdentifier value) {
        return new JAXBElement<GetHasTodoPageListByUseridAndIdentifier>(_GetHasTodoPageListByUseridAndIdentifier_QNAME, GetHasTodoPageListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetHaveReadListByLoginnameAndIdentifierResponse> createGetHaveReadListByLoginnameAndIdentifierResponse(GetHaveReadListByLoginnameAndIdentifierResponse value) {
        // The 33rd wrapper reads the 33rd constant,
        // getHaveReadListByLoginnameAndIdentifierResponse. The returned element is complete as
        // soon as it is created, so it can be marshalled immediately.
        return new JAXBElement<GetHaveReadListByLoginnameAndIdentifierResponse>(_GetHaveReadListByLoginnameAndIdentifierResponse_QNAME, GetHaveReadListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByUseridAndIdentifier")
    public JAXBElement<GetTodoListByUseridAndIdentifier> createGetTodoListByUseridAndIdentifier(GetTodoListByUseridAndIdentifier value) {
        return new JAXBElement<GetTodoListByUseridAndIdentifier>(_GetTodoListByUseridAndIdentifier_QNAME, GetTodoListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByUseridResponse")
    public JAXBElement<GetHasTodoListByUseridResponse> createGetHasTodoListByUseridResponse(GetHasTodoListByUseridResponse value) {
        return new JAXBElement<GetHasTodoListByUseridResponse>(_GetHasTodoListByUseridResponse_QNAME, GetHasTodoListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByLoginname")
    public JAXBElement<GetHasTodoListByLoginname> createGetHasTodoListByLoginname(GetHasTodoListByLoginname value) {
        return new JAXBElement<GetHasTodoListByLoginname>(_GetHasTodoListByLoginname_QNAME, GetHasTodoListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByUseridAndIdentifierResponse")
    public JAXBElement<GetHaveReadPageListByUseridAndIdentifierResponse> createGetHaveReadPageListByUseridAndIdentifierResponse(GetHaveReadPageListByUseridAndIdentifierResponse value) {
        return new JAXBElement<GetHaveReadPageListByUseridAndIdentifierResponse>(_GetHaveReadPageListByUseridAndIdentifierResponse_QNAME, GetHaveReadPageListByUseridAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByLoginname")
    public JAXBElement<GetTodoPageListByLoginname> createGetTodoPageListByLoginname(GetTodoPageListByLoginname value) {
        // The 38th wrapper reads the 38th constant, getTodoPageListByLoginname. This method and
        // the no-argument factory of the same name are the only two ways this class offers to
        // produce this element.
        return new JAXBElement<GetTodoPageListByLoginname>(_GetTodoPageListByLoginname_QNAME, GetTodoPageListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByUseridResponse")
    public JAXBElement<GetHasTodoPageListByUseridResponse> createGetHasTodoPageListByUseridResponse(GetHasTodoPageListByUseridResponse value) {
        return new JAXBElement<GetHasTodoPageListByUseridResponse>(_GetHasTodoPageListByUseridResponse_QNAME, GetHasTodoPageListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByUseridResponse")
    public JAXBElement<GetToBeReadPageListByUseridResponse> createGetToBeReadPageListByUseridResponse(GetToBeReadPageListByUseridResponse value) {
        return new JAXBElement<GetToBeReadPageListByUseridResponse>(_GetToBeReadPageListByUseridResponse_QNAME, GetToBeReadPageListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetHasTodoPageListByLoginnameAndIdentifierResponse> createGetHasTodoPageListByLoginnameAndIdentifierResponse(GetHasTodoPageListByLoginnameAndIdentifierResponse value) {
        return new JAXBElement<GetHasTodoPageListByLoginnameAndIdentifierResponse>(_GetHasTodoPageListByLoginnameAndIdentifierResponse_QNAME, GetHasTodoPageListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByLoginnameResponse")
    public JAXBElement<GetTodoListByLoginnameResponse> createGetTodoListByLoginnameResponse(GetTodoListByLoginnameResponse value) {
        return new JAXBElement<GetTodoListByLoginnameResponse>(_GetTodoListByLoginnameResponse_QNAME, GetTodoListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByUseridAndIdentifier")
    public JAXBElement<GetHaveReadPageListByUseridAndIdentifier> createGetHaveReadPageListByUseridAndIdentifier(GetHaveReadPageListByUseridAndIdentifier value) {
        return new JAXBElement<GetHaveReadPageListByUseridAndIdentifier>(_GetHaveReadPageListByUseridAndIdentifier_QNAME, GetHaveReadPageListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByLoginname }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByLoginname")
    public JAXBElement<GetHaveReadListByLoginname> createGetHaveReadListByLoginname(GetHaveReadListByLoginname value) {
        // The 44th wrapper reads the 44th constant, getHaveReadListByLoginname. Its annotation
        // name matches that constant's local part exactly, including case.
        return new JAXBElement<GetHaveReadListByLoginname>(_GetHaveReadListByLoginname_QNAME, GetHaveReadListByLoginname.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByLoginnameResponse")
    public JAXBElement<GetHasTodoPageListByLoginnameResponse> createGetHasTodoPageListByLoginnameResponse(GetHasTodoPageListByLoginnameResponse value) {
        return new JAXBElement<GetHasTodoPageListByLoginnameResponse>(_GetHasTodoPageListByLoginnameResponse_QNAME, GetHasTodoPageListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByUseridAndIdentifierResponse")
    public JAXBElement<GetTodoListByUseridAndIdentifierResponse> createGetTodoListByUseridAndIdentifierResponse(GetTodoListByUseridAndIdentifierResponse value) {
        // Each wrapper returns a JAXBElement typed to one class. JAXBElement also allows its value
        // to be replaced later through setValue; such a change affects only this wrapper, not the
        // shared constant or the registry.
        return new JAXBElement<GetTodoListByUseridAndIdentifierResponse>(_GetTodoListByUseridAndIdentifierResponse_QNAME, GetTodoListByUseridAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByLoginnameAndIdentifier")
    public JAXBElement<GetHasTodoPageListByLoginnameAndIdentifier> createGetHasTodoPageListByLoginnameAndIdentifier(GetHasTodoPageListByLoginnameAndIdentifier value) {
        return new JAXBElement<GetHasTodoPageListByLoginnameAndIdentifier>(_GetHasTodoPageListByLoginnameAndIdentifier_QNAME, GetHasTodoPageListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByUseridAndIdentifier")
    public JAXBElement<GetToBeReadListByUseridAndIdentifier> createGetToBeReadListByUseridAndIdentifier(GetToBeReadListByUseridAndIdentifier value) {
        return new JAXBElement<GetToBeReadListByUseridAndIdentifier>(_GetToBeReadListByUseridAndIdentifier_QNAME, GetToBeReadListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByLoginnameAndIdentifier")
    public JAXBElement<GetHaveReadPageListByLoginnameAndIdentifier> createGetHaveReadPageListByLoginnameAndIdentifier(GetHaveReadPageListByLoginnameAndIdentifier value) {
        return new JAXBElement<GetHaveReadPageListByLoginnameAndIdentifier>(_GetHaveReadPageListByLoginnameAndIdentifier_QNAME, GetHaveReadPageListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByUseridAndIdentifier")
    public JAXBElement<GetHaveReadListByUseridAndIdentifier> createGetHaveReadListByUseridAndIdentifier(GetHaveReadListByUseridAndIdentifier value) {
        // The 50th wrapper reads the 50th constant, getHaveReadListByUseridAndIdentifier. As with
        // every wrapper, the value is placed under the name unchanged, without validation.
        return new JAXBElement<GetHaveReadListByUseridAndIdentifier>(_GetHaveReadListByUseridAndIdentifier_QNAME, GetHaveReadListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByLoginnameResponse")
    public JAXBElement<GetToBeReadPageListByLoginnameResponse> createGetToBeReadPageListByLoginnameResponse(GetToBeReadPageListByLoginnameResponse value) {
        return new JAXBElement<GetToBeReadPageListByLoginnameResponse>(_GetToBeReadPageListByLoginnameResponse_QNAME, GetToBeReadPageListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadListByUserid")
    public JAXBElement<GetHaveReadListByUserid> createGetHaveReadListByUserid(GetHaveReadListByUserid value) {
        return new JAXBElement<GetHaveReadListByUserid>(_GetHaveReadListByUserid_QNAME, GetHaveReadListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByUseridAndIdentifier")
    public JAXBElement<GetTodoPageListByUseridAndIdentifier> createGetTodoPageListByUseridAndIdentifier(GetTodoPageListByUseridAndIdentifier value) {
        return new JAXBElement<GetTodoPageListByUseridAndIdentifier>(_GetTodoPageListByUseridAndIdentifier_QNAME, GetTodoPageListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByLoginnameAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByLoginnameAndIdentifierResponse")
    public JAXBElement<GetToBeReadListByLoginnameAndIdentifierResponse> createGetToBeReadListByLoginnameAndIdentifierResponse(GetToBeReadListByLoginnameAndIdentifierResponse value) {
        // This wrapper's reply pairs with the request wrapper for
        // getToBeReadListByLoginnameAndIdentifier. Both use the same namespace and differ only by
        // the Response suffix on the local part.
        return new JAXBElement<GetToBeReadListByLoginnameAndIdentifierResponse>(_GetToBeReadListByLoginnameAndIdentifierResponse_QNAME, GetToBeReadListByLoginnameAndIdentifierResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByUseridAndIdentifier")
    public JAXBElement<GetHasTodoListByUseridAndIdentifier> createGetHasTodoListByUseridAndIdentifier(GetHasTodoListByUseridAndIdentifier value) {
        return new JAXBElement<GetHasTodoListByUseridAndIdentifier>(_GetHasTodoListByUseridAndIdentifier_QNAME, GetHasTodoListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoListByLoginnameResponse")
    public JAXBElement<GetHasTodoListByLoginnameResponse> createGetHasTodoListByLoginnameResponse(GetHasTodoListByLoginnameResponse value) {
        return new JAXBElement<GetHasTodoListByLoginnameResponse>(_GetHasTodoListByLoginnameResponse_QNAME, GetHasTodoListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHaveReadPageListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHaveReadPageListByUseridResponse")
    public JAXBElement<GetHaveReadPageListByUseridResponse> createGetHaveReadPageListByUseridResponse(GetHaveReadPageListByUseridResponse value) {
        return new JAXBElement<GetHaveReadPageListByUseridResponse>(_GetHaveReadPageListByUseridResponse_QNAME, GetHaveReadPageListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByUseridResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByUseridResponse")
    public JAXBElement<GetToBeReadListByUseridResponse> createGetToBeReadListByUseridResponse(GetToBeReadListByUseridResponse value) {
        // The 58th wrapper reads the 58th constant, getToBeReadListByUseridResponse. The generic
        // type, class literal and constant all name the same reply element.
        return new JAXBElement<GetToBeReadListByUseridResponse>(_GetToBeReadListByUseridResponse_QNAME, GetToBeReadListByUseridResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByUserid }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByUserid")
    public JAXBElement<GetTodoListByUserid> createGetTodoListByUserid(GetTodoListByUserid value) {
        return new JAXBElement<GetTodoListByUserid>(_GetTodoListByUserid_QNAME, GetTodoListByUserid.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoListByLoginnameAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoListByLoginnameAndIdentifier")
    public JAXBElement<GetTodoListByLoginnameAndIdentifier> createGetTodoListByLoginnameAndIdentifier(GetTodoListByLoginnameAndIdentifier value) {
        return new JAXBElement<GetTodoListByLoginnameAndIdentifier>(_GetTodoListByLoginnameAndIdentifier_QNAME, GetTodoListByLoginnameAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetTodoPageListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getTodoPageListByLoginnameResponse")
    public JAXBElement<GetTodoPageListByLoginnameResponse> createGetTodoPageListByLoginnameResponse(GetTodoPageListByLoginnameResponse value) {
        // Passing null here produces a nil getTodoPageListByLoginnameResponse element, not an
        // empty one. Callers that need an empty element should pass an object from the no-argument
        // factory instead.
        return new JAXBElement<GetTodoPageListByLoginnameResponse>(_GetTodoPageListByLoginnameResponse_QNAME, GetTodoPageListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadListByLoginnameResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadListByLoginnameResponse")
    public JAXBElement<GetToBeReadListByLoginnameResponse> createGetToBeReadListByLoginnameResponse(GetToBeReadListByLoginnameResponse value) {
        return new JAXBElement<GetToBeReadListByLoginnameResponse>(_GetToBeReadListByLoginnameResponse_QNAME, GetToBeReadListByLoginnameResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToBeReadPageListByUseridAndIdentifier }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getToBeReadPageListByUseridAndIdentifier")
    public JAXBElement<GetToBeReadPageListByUseridAndIdentifier> createGetToBeReadPageListByUseridAndIdentifier(GetToBeReadPageListByUseridAndIdentifier value) {
        return new JAXBElement<GetToBeReadPageListByUseridAndIdentifier>(_GetToBeReadPageListByUseridAndIdentifier_QNAME, GetToBeReadPageListByUseridAndIdentifier.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetHasTodoPageListByUseridAndIdentifierResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.evtetec.com/workflow/webservice/client/todo", name = "getHasTodoPageListByUseridAndIdentifierResponse")
    public JAXBElement<GetHasTodoPageListByUseridAndIdentifierResponse> createGetHasTodoPageListByUseridAndIdentifierResponse(GetHasTodoPageListByUseridAndIdentifierResponse value) {
        // The last of the 64 wrappers reads the last constant,
        // getHasTodoPageListByUseridAndIdentifierResponse. That closes the one-to-one pairing
        // between the constants and the annotated methods.
        return new JAXBElement<GetHasTodoPageListByUseridAndIdentifierResponse>(_GetHasTodoPageListByUseridAndIdentifierResponse_QNAME, GetHasTodoPageListByUseridAndIdentifierResponse.class, null, value);
    }

}
