// Stand-in for the platform's service factory (kd.bos.service.ServiceFactory): the stand-in of service interface X is
// the class XImpl beside it, one instance each.
package kd.bos.service;

import kd.bos.dataentity.TypesContainer;

public class ServiceFactory {

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return (T) TypesContainer.getOrRegisterSingletonInstance(serviceClass.getName() + "Impl");
    }
}
